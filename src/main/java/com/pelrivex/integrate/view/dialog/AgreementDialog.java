/*
 * Builds and shows a cancelable consent dialog. Its message mixes plain text with two tappable
 * links that open the agreement and privacy pages in the SDK web view. Calls must run in the order
 * createDialog, setListener, show. createDialog inflates the layout and builds the dialog,
 * setListener finds views in that layout and wires the text and buttons, and show sizes the window
 * and displays it. Each button reports the user's choice through IsOkListener and then dismisses
 * the dialog; the close icon only dismisses.
 */
package com.pelrivex.integrate.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrivex.api.webview.PelriVexWebview;
import com.pelrivex.core.sdkutils.LanguageUtils;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.api.IntegrateApi;
import com.pelrivex.tools.NotifyCallback;

public class AgreementDialog {

    private Context mContext;
    private Dialog mDialog;
    /**
     * Inflated layout kept from createDialog for setListener. It stays null until createDialog
     * runs, so setListener fails if called first.
     */
    private View content;

    public AgreementDialog(Context context) {
        this.mContext = context;
    }

    // 创建并停靠Dialog
    public AgreementDialog createDialog() {
        // Inflated with no parent, so the root view's own layout parameters are not applied; the
        // width set in show decides the size.
        content = LayoutInflater.from(mContext).inflate(R.layout.dialog_agreement, null);
        // The dialog is created before setContentView, so the inflated layout replaces the content
        // that AlertDialog builds during creation.
        mDialog = new AlertDialog.Builder(mContext).create();
        // 创建Dialog
        mDialog.create();
        // 设置是否可取消
        mDialog.setCancelable(true);
        // 停靠界面
        mDialog.setContentView(content);
        return this;
    }

    /**
     * Receives true from the OK button and false from the cancel button. Closing by the close icon
     * or the back key reports nothing.
     */
    public interface IsOkListener {
        void isOk(boolean isAgree);
    }

    /**
     * With a null listener the buttons get no click handlers and do nothing, while the links and
     * the close icon still work.
     */
    public AgreementDialog setListener(IsOkListener listener) {
        TextView btOk = content.findViewById(R.id.bt_ok);
        TextView btCancel = content.findViewById(R.id.bt_cancel);
        ImageView closeView = content.findViewById(R.id.iv_close);
        TextView alertText = content.findViewById(R.id.tv_alert_text);

        // LinkMovementMethod passes taps on the text to its ClickableSpans; without it the links
        // would not respond. The transparent highlight hides the color that would otherwise mark a
        // tapped link.
        alertText.setMovementMethod(LinkMovementMethod.getInstance());
        alertText.setText(handleAgreeText());
        alertText.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        closeView.setOnClickListener(v -> mDialog.dismiss());
        if (listener != null) {
            // The listener runs before dismiss, so the dialog is still showing while it runs.
            btOk.setOnClickListener(v -> {
                listener.isOk(true);
                mDialog.dismiss();
            });
            btCancel.setOnClickListener(v -> {
                listener.isOk(false);
                mDialog.dismiss();
            });
        }
        return this;
    }

    /**
     * Joins five localized strings in order. Only the second and fourth become links, and each
     * span covers its whole string, from 0 to its length.
     */
    private SpannableStringBuilder handleAgreeText() {
        String strFirst = mContext.getString(R.string.str_agreement_one_read);
        String strSecond = mContext.getString(R.string.str_agreement_two);
        String strThree = mContext.getString(R.string.str_agreement_three_read);
        String strFour = mContext.getString(R.string.str_agreement_four);
        String strFive = mContext.getString(R.string.str_agreement_five_read);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spanName = new SpannableString(strSecond);
        spanName.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View view) {
                // The URL is the BaseSetting WEB_AGREEMENT config value passed through
                // LanguageUtils.getLanguageUrl. It opens in the current screen orientation.
                PelriVexWebview.openUrl(LanguageUtils.getLanguageUrl(NotifyCallback.getConfigValue("BaseSetting", "WEB_AGREEMENT")), "", false, IntegrateApi.getInstance().getScreenOrientation(), true, false);
            }
        }, 0, strSecond.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString spanName2 = new SpannableString(strFour);
        spanName2.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(View view) {
                // Same as the agreement link, but it reads the WEB_PRIVACY config value.
                PelriVexWebview.openUrl(LanguageUtils.getLanguageUrl(NotifyCallback.getConfigValue("BaseSetting", "WEB_PRIVACY")), "", false, IntegrateApi.getInstance().getScreenOrientation(), true, false);
            }
        }, 0, strFour.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(strFirst).append(spanName).append(strThree).append(spanName2).append(strFive);
        return spannableStringBuilder;
    }


    // 显示dialog
    public AgreementDialog show() {
        // A transparent window background, so only the inflated layout's own background shows.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 获取window的LayoutParams
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // 设置dialog宽度为屏幕的0.85
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
        mDialog.getWindow().getDecorView().setBackground(dw);
        // 设置全屏，并清除输入法交互标志
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        // The width set above is 85% of the screen width, truncated; for example, a
        // 1080-pixel-wide screen gives 918.
        mDialog.show();
        return this;
    }

    /**
     * Draws link text in the link color with no underline. Its empty onClick is overridden at each
     * use.
     */
    private class NoLineClickSpan extends ClickableSpan {
        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(textPaint.linkColor);
            textPaint.setUnderlineText(false);
        }
    }
}
