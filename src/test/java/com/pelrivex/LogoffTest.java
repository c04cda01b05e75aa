/*
 * Checks how the login screen handles accounts the AccountServer marks LOGOFF_PERIOD or
 * LOGGED_OFF, for mail login, mail bind, and guest login chosen by device id. accounts() seeds the
 * server with mail and device entries. mailNext walks the mail view up to its Next press, and
 * dialogShowing checks that the latest dialog is showing with a given text. A dialog's ok or
 * cancel button then decides whether another result arrives.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.pelrivex.base.sp.GHSPUtils;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LogoffTest extends SdkTest {

    @Override
    protected String[] accounts() {
        // Entries are "name=status"; the device entries let a guest login, chosen by the stored
        // device_id, reach the same statuses as the mail accounts.
        return new String[]{"wait@example.com=LOGOFF_PERIOD", "gone@example.com=LOGGED_OFF",
                "waiting-device=LOGOFF_PERIOD", "gone-device=LOGGED_OFF"};
    }

    /**
     * From the mail view (type 0 login, 1 bind): sends a code to the mail, enters it, and presses
     * Next; returns what the server answered.
     */
    private JSONObject mailNext(int opType, String mail) throws Exception {
        open(opType);
        tick();
        click(R.id.tv_channel);
        ((TextView) screen.findViewById(R.id.et_account)).setText(mail);
        click(R.id.btn_get_code);
        // Waits for the code request's result at whatever index comes next, so the code is in
        // server.codes before it is typed.
        result(results.size() + 1);
        ((TextView) screen.findViewById(R.id.et_code)).setText(server.codes.get(mail));
        // The index for Next's result is taken before the click, so result(n) waits for exactly
        // one new result.
        int n = results.size() + 1;
        click(R.id.btn_next);
        return result(n);
    }

    private Dialog dialogShowing(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Matching the alert text tells apart the logoff-period dialog, the logged-off notice and
        // the bind notice, which share tv_alert_text.
        assertEquals(screen.getString(textId), ((TextView) dialog.findViewById(R.id.tv_alert_text)).getText().toString());
        return dialog;
    }

    @Test
    public void mailInLogoffPeriodOffersCancelLogoffWhichSignsIn() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        assertEquals(130102, mailNext(0, "wait@example.com").getInt("retCode"));
        // Cancel only closes the dialog and adds no result, so pressing Next again yields result 3
        // with the same retCode.
        dialogShowing(R.string.str_logoff_alert).findViewById(R.id.bt_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_next);
        assertEquals(130102, result(3).getInt("retCode"));
        // Ok on the logoff-period dialog sends one more request; its result 4 signs the account in
        // and closes the screen.
        dialogShowing(R.string.str_logoff_alert).findViewById(R.id.bt_ok).performClick();
        JSONObject result = result(4);
        assertEquals(1108, result.getInt("methodId"));
        assertEquals(0, result.getInt("retCode"));
        assertEquals("wait@example.com", result.getString("account"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestInLogoffPeriodGetsDialogOverChannelView() throws Exception {
        // The device_id stored before opening makes the automatic guest login use the seeded
        // "waiting-device" entry.
        GHSPUtils.getInstance().putString(game, "device_id", "waiting-device");
        open(0);
        assertEquals(130102, result(1).getInt("retCode"));
        assertTrue(shown() instanceof ThirdChannelView);
        dialogShowing(R.string.str_logoff_alert).findViewById(R.id.bt_ok).performClick();
        assertEquals(0, result(2).getInt("retCode"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loggedOffAccountsGetNoticeThatOnlyDismisses() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        assertEquals(130103, mailNext(0, "gone@example.com").getInt("retCode"));
        // If ok on this notice added a result, result(3) below would read that result instead of
        // the one from the next auto login.
        dialogShowing(R.string.str_had_logoff).findViewById(R.id.bt_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // AUTO_LOGIN true brings back the automatic guest login for the next open, now as
        // "gone-device"; its result is 3, after mailNext's two.
        setConfig("AUTO_LOGIN", "true");
        GHSPUtils.getInstance().putString(game, "device_id", "gone-device");
        open(0);
        assertEquals(130103, result(3).getInt("retCode"));
        assertTrue(shown() instanceof ThirdChannelView);
        dialogShowing(R.string.str_had_logoff);
    }

    @Test
    public void bindToLoggedOffMailGetsNotice() throws Exception {
        // A guest login first gives op type 1 an account to bind; that is result 1, so mailNext's
        // code and Next results are 2 and 3.
        open(0);
        result(1);
        JSONObject result = mailNext(1, "gone@example.com");
        assertEquals(1105, result.getInt("methodId"));
        assertEquals(130104, result.getInt("retCode"));
        dialogShowing(R.string.str_bind_logoff).findViewById(R.id.bt_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
