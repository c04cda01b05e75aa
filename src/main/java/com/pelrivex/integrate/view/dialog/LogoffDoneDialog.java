package com.pelrivex.integrate.view.dialog;

import android.content.Context;

public class LogoffDoneDialog {

    private Context mContext;

    public LogoffDoneDialog(Context context) {
        this.mContext = context;
    }

    public LogoffDoneDialog createDialog() {
        return this;
    }

    public LogoffDoneDialog setListener() {
        return this;
    }

    public LogoffDoneDialog show() {
        return this;
    }
}
