package com.pelrivex.integrate.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The mail view: init(0) mail login, init(1) mail bind.
 */
public class LoginAndBindView extends FrameLayout {

    private LABInterface labInterface;

    public interface LABInterface {
        void close();
    }

    public LoginAndBindView(Context context) {
        super(context);
    }

    public void setLabInterface(LABInterface labInterface) {
        this.labInterface = labInterface;
    }

    public void init(int type) {
    }

    public void startTime() {
    }

    public void destroy() {
    }
}
