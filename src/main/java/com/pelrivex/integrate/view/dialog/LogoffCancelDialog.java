package com.pelrivex.integrate.view.dialog;

import android.content.Context;

public class LogoffCancelDialog {

    private Context mContext;

    public LogoffCancelDialog(Context context) {
        this.mContext = context;
    }

    public LogoffCancelDialog createDialog() {
        return this;
    }

    public LogoffCancelDialog setContent() {
        return this;
    }

    public LogoffCancelDialog show() {
        return this;
    }
}
