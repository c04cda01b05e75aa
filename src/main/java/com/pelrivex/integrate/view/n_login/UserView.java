package com.pelrivex.integrate.view.n_login;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.integrate.R;

/**
 * The signed-in account from PelriVexUserData: its uid, and its bound mail or that it is a guest.
 * Bind calls func(0), logout func(1).
 */
public class UserView extends FrameLayout {

    private UserViewInterface userViewInterface;
    private final TextView tvId;
    private final TextView tvName;

    public interface UserViewInterface {
        void close();

        void func(int type);
    }

    public UserView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_user, this);
        tvId = findViewById(R.id.tv_id);
        tvName = findViewById(R.id.tv_name);
        findViewById(R.id.iv_close).setOnClickListener(v -> userViewInterface.close());
        findViewById(R.id.tv_func).setOnClickListener(v -> userViewInterface.func(0));
        findViewById(R.id.iv_switch).setOnClickListener(v -> userViewInterface.func(1));
    }

    public void setUserViewInterface(UserViewInterface userViewInterface) {
        this.userViewInterface = userViewInterface;
    }

    /**
     * Reads the account each time the view is shown.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tvId.setText(PelriVexUserData.getInstance().getUid());
        String account = PelriVexUserData.getInstance().getAccount();
        tvName.setText(account.isEmpty() ? getContext().getString(R.string.str_guest) : account);
    }
}
