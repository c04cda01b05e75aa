/*
 * Builds an AlertDialog around a custom layout for its subclasses. Each step returns the subclass,
 * so calls chain. createDialog sets content and mDialog, which setListener, show and the
 * subclasses' setContent use, so it must come first.
 */
package com.pelrivex.integrate.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.pelrivex.integrate.R;

/**
 * The logoff dialogs, after AgreementDialog's pattern: createDialog, then setContent or
 * setListener, then show.
 */
abstract class NoticeDialog<T extends NoticeDialog<T>> {

    protected final Context mContext;
    protected Dialog mDialog;
    protected View content;

    NoticeDialog(Context context) {
        this.mContext = context;
    }

    T createDialog(int layoutId) {
        content = LayoutInflater.from(mContext).inflate(layoutId, null);
        mDialog = new AlertDialog.Builder(mContext).create();
        // create() runs the AlertDialog's own setup now. The content set next then replaces its
        // default layout rather than being replaced when the dialog first shows.
        mDialog.create();
        mDialog.setCancelable(true);
        mDialog.setContentView(content);
        return self();
    }

    /**
     * The OK button only dismisses.
     */
    public T setListener() {
        content.findViewById(R.id.bt_ok).setOnClickListener(v -> mDialog.dismiss());
        return self();
    }

    public T show() {
        // Only the layout's own background shows.
        mDialog.getWindow().getDecorView().setBackground(new ColorDrawable(Color.TRANSPARENT));
        mDialog.show();
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        // Each subclass names itself as T, for example LogoffDoneDialog extends
        // NoticeDialog<LogoffDoneDialog>, so the cast holds.
        return (T) this;
    }
}
