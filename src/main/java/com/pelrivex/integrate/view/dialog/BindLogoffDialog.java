package com.pelrivex.integrate.view.dialog;

import android.content.Context;

import com.pelrivex.integrate.R;

/**
 * Tells that the mail to bind belongs to a logged-off account (retCode 130104).
 */
public class BindLogoffDialog extends NoticeDialog<BindLogoffDialog> {

    public BindLogoffDialog(Context context) {
        super(context);
    }

    public BindLogoffDialog createDialog() {
        return createDialog(R.layout.dialog_bind_logoff);
    }
}
