package com.pelrivex.integrate.view.dialog;

import android.content.Context;

import com.pelrivex.integrate.R;

/**
 * Tells that the account has been logged off (retCode 130103).
 */
public class LogoffDoneDialog extends NoticeDialog<LogoffDoneDialog> {

    public LogoffDoneDialog(Context context) {
        super(context);
    }

    public LogoffDoneDialog createDialog() {
        return createDialog(R.layout.dialog_logoff_done);
    }
}
