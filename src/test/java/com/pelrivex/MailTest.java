/*
 * Checks the mail view reached from the channel view. It covers sending a code, logging in or
 * binding with it, the checks made in the view, the resend countdown, and refusals from the
 * AccountServer. sendCode opens the screen, ticks the agreement, opens the mail view, types the
 * mail and presses the code button. It then asserts that the given result is the code request.
 * Tests type the code the server recorded in server.codes, so each login or bind needs that code
 * request to have finished first.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pelrivex.integrate.R;
import com.pelrivex.integrate.view.LoginAndBindView;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MailTest extends SdkTest {

    private static final String MAIL = "player@example.com";

    @Override
    protected String[] accounts() {
        return new String[]{"taken@example.com=OK"};
    }

    /**
     * Opens the mail view from the channel view and has a code sent to the mail.
     */
    private void sendCode(int opType, String mail, int result) throws Exception {
        open(opType);
        tick();
        click(R.id.tv_channel);
        type(R.id.et_account, mail);
        click(R.id.btn_get_code);
        // The caller passes the result index, because earlier opens in the same test have already
        // added results.
        assertEquals(1103, result(result).getInt("methodId"));
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void mailLoginWithSentCodeLogsInAndCloses() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        sendCode(0, MAIL, 1);
        // Result 1 is read again here; results are indexed in one list, so this is the
        // code-request result sendCode already checked.
        assertEquals(0, result(1).getInt("retCode"));
        assertEquals(screen.getString(R.string.str_code_has_send), ShadowToast.getTextOfLatestToast());
        // After a send the code button stays disabled while its countdown runs.
        assertFalse(screen.findViewById(R.id.btn_get_code).isEnabled());
        type(R.id.et_code, server.codes.get(MAIL));
        click(R.id.btn_next);
        JSONObject result = result(2);
        assertEquals(1109, result.getInt("methodId"));
        assertEquals(0, result.getInt("retCode"));
        assertEquals(MAIL, result.getString("account"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCodeToastsAndViewStays() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        sendCode(0, MAIL, 1);
        // The "x" prefix makes the typed code differ from the one sent.
        type(R.id.et_code, "x" + server.codes.get(MAIL));
        click(R.id.btn_next);
        assertEquals(110303, result(2).getInt("retCode"));
        assertEquals(screen.getString(R.string.str_input_correct_captcha), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof LoginAndBindView);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyOrBadMailAndEmptyCodeSendNothing() {
        open(1);
        tick();
        click(R.id.tv_channel);
        // These checks happen in the view before any request: an empty mail on the code button, a
        // malformed mail on Next, then a well-formed mail with no code. Each gets its own toast
        // and adds no callback result.
        click(R.id.btn_get_code);
        assertEquals(screen.getString(R.string.str_input_email_please), ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, "player@");
        click(R.id.btn_next);
        assertEquals(screen.getString(R.string.str_please_input_correct_email), ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, MAIL);
        click(R.id.btn_next);
        assertEquals(screen.getString(R.string.str_please_input_email_code), ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void countdownLetsCodeBeSentAgainAndCloseReturnsToChannelView() throws Exception {
        sendCode(1, MAIL, 1);
        TextView getCode = screen.findViewById(R.id.btn_get_code);
        // The button is still disabled after 30 s and enabled with the resend text after 31 s
        // more, so the countdown ends between 30 and 61 s after the send.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(getCode.isEnabled());
        assertEquals(screen.getString(R.string.str_resend), getCode.getText().toString());
        // Close on the mail view goes back to the channel view rather than closing the screen.
        click(R.id.iv_close);
        assertTrue(shown() instanceof ThirdChannelView);
    }

    @Test
    public void guestBindsMailThenMailLoginReachesSameAccount() throws Exception {
        open(0);
        String uid = result(1).getString("uid");
        // Binding starts from the guest login in result 1. The code request is result 2, and Next
        // gives result 3 from the bind call and result 4 from the confirm call, after which the
        // screen closes.
        sendCode(1, MAIL, 2);
        type(R.id.et_code, server.codes.get(MAIL));
        click(R.id.btn_next);
        assertEquals(1105, result(3).getInt("methodId"));
        JSONObject confirm = result(4);
        assertEquals(1106, confirm.getInt("methodId"));
        assertEquals(0, confirm.getInt("retCode"));
        assertEquals(screen.getString(R.string.str_bind_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // AUTO_LOGIN false keeps the next op-type-0 open on the channel view, so the mail login
        // has to reach the guest's uid through the bound mail.
        setConfig("AUTO_LOGIN", "false");
        sendCode(0, MAIL, 5);
        type(R.id.et_code, server.codes.get(MAIL));
        click(R.id.btn_next);
        assertEquals(uid, result(6).getString("uid"));
    }

    @Test
    public void bindToMailInUseOrOfBoundAccountIsRefused() throws Exception {
        open(0);
        result(1);
        sendCode(1, "taken@example.com", 2);
        type(R.id.et_code, server.codes.get("taken@example.com"));
        click(R.id.btn_next);
        // The taken mail refuses the bind with 110202 and the mail view stays open, so another
        // mail can be typed in place.
        assertEquals(110202, result(3).getInt("retCode"));
        assertEquals(screen.getString(R.string.str_mail_has_bind), ShadowToast.getTextOfLatestToast());
        type(R.id.et_account, MAIL);
        // Result 4 is the new code request; Next then adds result 5 from the bind and result 6
        // from the confirm.
        click(R.id.btn_get_code);
        result(4);
        type(R.id.et_code, server.codes.get(MAIL));
        click(R.id.btn_next);
        assertEquals(1106, result(6).getInt("methodId"));
        // A second bind on the account that now has a mail is refused with 100011 and a different
        // toast.
        sendCode(1, "second@example.com", 7);
        type(R.id.et_code, server.codes.get("second@example.com"));
        click(R.id.btn_next);
        assertEquals(100011, result(8).getInt("retCode"));
        assertEquals(screen.getString(R.string.str_account_has_bind), ShadowToast.getTextOfLatestToast());
    }
}
