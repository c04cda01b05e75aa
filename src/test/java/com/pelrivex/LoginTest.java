/*
 * Drives the login screen through the SDK entry and checks three things: the first screen it
 * picks, the results the game's callback receives, and what GHSPUtils keeps between opens. Each
 * test opens the screen with open(opType) and waits for the n-th callback result with result(n).
 * It reads the view in the screen's container with shown(). Results are numbered across every open
 * in one test, so a second open waits for result(2). Some tests stop or replace the AccountServer
 * between opens so that a later request fails.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrivex.base.PelriVexConfig;
import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.base.net.HttpConstant;
import com.pelrivex.base.sp.GHSPUtils;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.activity.PelriVexLoginActivity;
import com.pelrivex.integrate.api.IntegrateApi;
import com.pelrivex.integrate.view.LoginAndBindView;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;
import com.pelrivex.integrate.view.n_login.UserView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import accountserver.AccountServer;

public class LoginTest extends SdkTest {

    @Test
    public void entryOpensLoginScreenWithOpTypeAndOrientation() {
        // In Robolectric the login call only records the started activity, so the test reads that
        // Intent from the game's shadow rather than building the screen.
        IntegrateApi.getInstance().login(game, 2, results::add);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PelriVexLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The extras are read with -1 defaults, so a missing extra fails the check instead of
        // passing by chance.
        assertEquals(2, intent.getIntExtra("op_type", -1));
        assertEquals(1, intent.getIntExtra("screenOrientation", -1));
        // The entry call must have stored PelriVexConfig.DEVICE_ID under "device_id", and that id
        // must not be empty.
        assertEquals(PelriVexConfig.DEVICE_ID, GHSPUtils.getInstance().getString(game, "device_id", ""));
        assertFalse(PelriVexConfig.DEVICE_ID.isEmpty());
    }

    @Test
    public void firstOpenLogsInAsGuestAndCloses() throws Exception {
        open(0);
        JSONObject result = result(1);
        assertEquals(1101, result.getInt("methodId"));
        assertEquals(0, result.getInt("retCode"));
        assertEquals(result.getString("uid"), PelriVexUserData.getInstance().getUid());
        assertTrue(screen.isFinishing());
        assertTrue(GHSPUtils.getInstance().getBoolean(game, PelriVexLoginActivity.IS_FIRST_LOGIN, false));
    }

    @Test
    public void nextOpenLogsInWithStoredToken() throws Exception {
        open(0);
        String uid = result(1).getString("uid");
        PelriVexUserData.getInstance().setToken("");
        // This second open waits for result 2, because results holds everything the callback
        // received during this test.
        open(0);
        JSONObject result = result(2);
        assertEquals(1107, result.getInt("methodId"));
        assertEquals(0, result.getInt("retCode"));
        assertEquals(uid, result.getString("uid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tokenTheServerForgotFailsAutoLoginAndShowsChannelView() throws Exception {
        open(0);
        result(1);
        // Replacing the server drops what the first one knew, so the token stored by the first
        // login gets 401 and the screen stays open on the channel view.
        server.stop();
        server = new AccountServer();
        open(0);
        JSONObject result = result(2);
        assertEquals(1107, result.getInt("methodId"));
        assertEquals(401, result.getInt("retCode"));
        assertTrue(shown() instanceof ThirdChannelView);
        assertFalse(screen.isFinishing());
        assertEquals("", GHSPUtils.getInstance().getString(game, "token", "x"));
    }

    @Test
    public void guestLoginThatCannotReachServerToastsAndCloses() throws Exception {
        // With the server stopped before the first open, the guest request cannot connect and is
        // expected to come back as HttpConstant.HTTP_ERROR with the relogin toast.
        server.stop();
        open(0);
        JSONObject result = result(1);
        assertEquals(1101, result.getInt("methodId"));
        assertEquals(HttpConstant.HTTP_ERROR, result.getInt("retCode"));
        assertEquals(screen.getString(R.string.str_login_failed_relogin), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void opTypePicksFirstScreen() throws Exception {
        open(1);
        assertTrue(((ThirdChannelView) shown()).isConfirmBind());
        open(2);
        assertTrue(shown() instanceof UserView);
        open(3);
        assertFalse(((ThirdChannelView) shown()).isConfirmBind());
        // With op type 0 the channel view also shows when CHANNEL_NAME is Huawei or AUTO_LOGIN is
        // false, and no request is made, so results stays empty; stopServer in SdkTest clears
        // these config changes afterwards.
        setConfig("CHANNEL_NAME", "Huawei");
        open(0);
        assertTrue(shown() instanceof ThirdChannelView);
        setConfig("CHANNEL_NAME", "google");
        setConfig("AUTO_LOGIN", "false");
        open(0);
        assertTrue(shown() instanceof ThirdChannelView);
        assertTrue(results.isEmpty());
    }

    @Test
    public void channelViewLogsInAsGuestOpensMailAndCloses() throws Exception {
        setConfig("AUTO_LOGIN", "false");
        open(0);
        // The agreement is ticked before choosing, because a Guest click with it unticked opens
        // the agreement dialog instead, as StartSdk walks through.
        tick();
        click(R.id.tv_guest);
        assertEquals(1101, result(1).getInt("methodId"));
        open(0);
        tick();
        click(R.id.tv_channel);
        assertTrue(shown() instanceof LoginAndBindView);
        open(0);
        // Close is clicked with the agreement unticked, so closing does not depend on it.
        click(R.id.iv_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestAccountFollowsDeviceId() throws Exception {
        open(0);
        String uid = result(1).getString("uid");
        // Resetting IS_FIRST_LOGIN to false makes the next open take the same path as the first
        // one, which the test expects to return the same uid for the same device_id.
        GHSPUtils.getInstance().putBoolean(game, PelriVexLoginActivity.IS_FIRST_LOGIN, false);
        open(0);
        assertEquals(uid, result(2).getString("uid"));
        GHSPUtils.getInstance().putBoolean(game, PelriVexLoginActivity.IS_FIRST_LOGIN, false);
        // With a different device_id, that same first-open path has to return a different uid.
        GHSPUtils.getInstance().putString(game, "device_id", "another-device");
        open(0);
        assertFalse(uid.equals(result(3).getString("uid")));
    }
}
