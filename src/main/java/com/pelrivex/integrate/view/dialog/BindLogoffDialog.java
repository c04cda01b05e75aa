package com.pelrivex.integrate.view.dialog;

import android.content.Context;

public class BindLogoffDialog {

    private Context mContext;

    public BindLogoffDialog(Context context) {
        this.mContext = context;
    }

    public BindLogoffDialog createDialog() {
        return this;
    }

    public BindLogoffDialog setListener() {
        return this;
    }

    public BindLogoffDialog show() {
        return this;
    }
}
