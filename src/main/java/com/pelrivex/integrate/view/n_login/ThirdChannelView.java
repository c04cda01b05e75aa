package com.pelrivex.integrate.view.n_login;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrivex.api.login.PelriVexLogin;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.view.dialog.AgreementDialog;

/**
 * The channel view: Guest, Mail and close, behind the agreement line. Type 1 is bind mode, where
 * Mail binds the signed-in account; any other type is login mode.
 */
public class ThirdChannelView extends FrameLayout {

    private int type;
    private ThirdChannelInterface thirdChannelInterface;
    private final TextView tvLoginType;
    private final TextView tvGuest;
    private final TextView tvChannel;
    private final CheckBox cbAgreement;

    public interface ThirdChannelInterface {
        void mail(int type);

        void close();
    }

    public ThirdChannelView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_channel, this);
        tvLoginType = findViewById(R.id.tv_login_type);
        tvGuest = findViewById(R.id.tv_guest);
        tvChannel = findViewById(R.id.tv_channel);
        findViewById(R.id.iv_close).setOnClickListener(v -> thirdChannelInterface.close());
        cbAgreement = findViewById(R.id.cb_agreement);
        tvGuest.setOnClickListener(v -> afterAgreement(() -> PelriVexLogin.login("Guest", "", "")));
        tvChannel.setOnClickListener(v -> afterAgreement(() -> thirdChannelInterface.mail(isConfirmBind() ? 1 : 0)));
    }

    public void setThirdChannelInterface(ThirdChannelInterface thirdChannelInterface) {
        this.thirdChannelInterface = thirdChannelInterface;
    }

    public void setType(int type) {
        this.type = type;
        tvLoginType.setText(isConfirmBind() ? R.string.str_bind_type : R.string.str_login_type);
        tvGuest.setVisibility(isConfirmBind() ? GONE : VISIBLE);
        tvChannel.setText(isConfirmBind() ? R.string.str_mail_bind : R.string.str_mail_login);
    }

    /**
     * True in bind mode: a bind started from here is committed with PelriVexLogin.confirmBind.
     */
    public boolean isConfirmBind() {
        return type == 1;
    }

    /**
     * Goes on with the choice once the agreement is ticked. While it is not, AgreementDialog shows
     * instead: agreeing ticks it and goes on; disagreeing or closing does nothing more.
     */
    private void afterAgreement(Runnable choice) {
        if (cbAgreement.isChecked()) {
            choice.run();
            return;
        }
        new AgreementDialog(getContext()).createDialog().setListener(isAgree -> {
            if (isAgree) {
                cbAgreement.setChecked(true);
                choice.run();
            }
        }).show();
    }
}
