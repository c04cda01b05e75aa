/*
 * Checks the typed mail and code and passes them to PelriVexLogin as a login, or as a bind after
 * init(1); Get code only asks for a code. The type field starts at 0, so the view logs in until
 * init(1) is called. Both inputs are trimmed, and the mail must match the platform's address
 * pattern before anything is sent. startTime and destroy share one CountDownTimer field, and
 * startTime cancels the old timer first.
 */
package com.pelrivex.integrate.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrivex.api.login.PelriVexLogin;
import com.pelrivex.integrate.R;

/**
 * The mail view: init(0) logs in with mail and code, init(1) binds them to the signed-in account.
 * Get code sends a code; after the server sends it, startTime counts down on that button.
 */
public class LoginAndBindView extends FrameLayout {

    private static final long COUNT_DOWN_MILLIS = 60000;

    private LABInterface labInterface;
    private int type;
    private final TextView tvLoginType;
    private final EditText etAccount;
    private final EditText etCode;
    private final TextView btnGetCode;
    private final TextView btnNext;
    private CountDownTimer countDownTimer;

    public interface LABInterface {
        void close();
    }

    public LoginAndBindView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_login_bind, this);
        tvLoginType = findViewById(R.id.tv_login_type);
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnNext = findViewById(R.id.btn_next);
        // setLabInterface must be called before the close icon is tapped, since the listener reads
        // the field at click time.
        findViewById(R.id.iv_close).setOnClickListener(v -> labInterface.close());
        btnGetCode.setOnClickListener(v -> {
            if (checkMail()) {
                PelriVexLogin.sendCode(mail());
            }
        });
        btnNext.setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // The mail is checked before the code, so an empty code is reported only once the mail
            // is valid.
            if (!checkMail()) {
                return;
            }
            if (code.isEmpty()) {
                Toast.makeText(getContext(), R.string.str_please_input_email_code, Toast.LENGTH_SHORT).show();
            } else if (type == 1) {
                PelriVexLogin.bind("Mail", mail(), code);
            } else {
                PelriVexLogin.login("Mail", mail(), code);
            }
        });
    }

    public void setLabInterface(LABInterface labInterface) {
        this.labInterface = labInterface;
    }

    public void init(int type) {
        this.type = type;
        // Only 1 selects the bind texts. Any other value shows the login texts, matching what the
        // Next button sends.
        tvLoginType.setText(type == 1 ? R.string.str_mail_bind : R.string.str_mail_login);
        btnNext.setText(type == 1 ? R.string.str_bind_immediately : R.string.str_login_immediately);
    }

    public void startTime() {
        // Cancels any running countdown first, so a second start does not leave two timers writing
        // to the button.
        destroy();
        // The button stays disabled until onFinish, so no code can be requested during the minute.
        btnGetCode.setEnabled(false);
        countDownTimer = new CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59,950 ms left shows "60s" and 1,200 ms shows "2s".
                btnGetCode.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                btnGetCode.setEnabled(true);
                btnGetCode.setText(R.string.str_resend);
            }
        }.start();
    }

    /**
     * Stops the countdown.
     */
    public void destroy() {
        // Null before the first startTime, so destroy may be called before any countdown has
        // started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private String mail() {
        return etAccount.getText().toString().trim();
    }

    /**
     * Tells the user of an empty or malformed mail; true when the mail can be sent.
     */
    private boolean checkMail() {
        // The field is read afresh and trimmed each time. An empty mail gets its own message
        // before the pattern check.
        if (mail().isEmpty()) {
            Toast.makeText(getContext(), R.string.str_input_email_please, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(mail()).matches()) {
            Toast.makeText(getContext(), R.string.str_please_input_correct_email, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
