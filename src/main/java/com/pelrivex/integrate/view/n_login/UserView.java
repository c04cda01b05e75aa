package com.pelrivex.integrate.view.n_login;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The signed-in account, with bind (func(0)) and logout (func(1)).
 */
public class UserView extends FrameLayout {

    private UserViewInterface userViewInterface;

    public interface UserViewInterface {
        void close();

        void func(int type);
    }

    public UserView(Context context) {
        super(context);
    }

    public void setUserViewInterface(UserViewInterface userViewInterface) {
        this.userViewInterface = userViewInterface;
    }
}
