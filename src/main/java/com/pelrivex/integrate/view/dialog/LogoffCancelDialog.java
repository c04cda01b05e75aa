package com.pelrivex.integrate.view.dialog;

import android.content.Context;

import com.pelrivex.api.login.PelriVexLogin;
import com.pelrivex.integrate.R;

/**
 * The account is in its logoff period (retCode 130102): cancel logoff signs it in again with
 * PelriVexLogin.cancelLogoff; the other button only dismisses.
 */
public class LogoffCancelDialog extends NoticeDialog<LogoffCancelDialog> {

    public LogoffCancelDialog(Context context) {
        super(context);
    }

    public LogoffCancelDialog createDialog() {
        return createDialog(R.layout.dialog_logoff_cancel);
    }

    public LogoffCancelDialog setContent() {
        content.findViewById(R.id.bt_ok).setOnClickListener(v -> {
            PelriVexLogin.cancelLogoff();
            mDialog.dismiss();
        });
        content.findViewById(R.id.bt_cancel).setOnClickListener(v -> mDialog.dismiss());
        return this;
    }
}
