/*
 * Checks the user view that op type 2 opens after a guest login: what it shows, its bind and close
 * buttons, and logout when it succeeds and when it fails. Each test logs in as a guest first so
 * the view has an account. text(id) reads a TextView's current text.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrivex.base.net.HttpConstant;
import com.pelrivex.base.sp.GHSPUtils;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.view.n_login.ThirdChannelView;
import com.pelrivex.integrate.view.n_login.UserView;

import org.json.JSONObject;
import org.junit.Test;

public class UserTest extends SdkTest {

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void userViewShowsAccountOpensBindAndCloses() throws Exception {
        open(0);
        String uid = result(1).getString("uid");
        open(2);
        assertTrue(shown() instanceof UserView);
        assertEquals(uid, text(R.id.tv_id));
        // For a guest account the name field shows the guest label rather than a mail.
        assertEquals(screen.getString(R.string.str_guest), text(R.id.tv_name));
        // tv_func switches to the channel view in bind mode.
        click(R.id.tv_func);
        assertTrue(((ThirdChannelView) shown()).isConfirmBind());
        open(2);
        click(R.id.iv_close);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void logoutShowsChannelViewAndDropsStoredLogin() throws Exception {
        open(0);
        result(1);
        open(2);
        click(R.id.iv_switch);
        JSONObject result = result(2);
        assertEquals(1104, result.getInt("methodId"));
        assertEquals(0, result.getInt("retCode"));
        assertFalse(((ThirdChannelView) shown()).isConfirmBind());
        // The "x" default means this passes only if the token key is stored with an empty value,
        // not if it is missing.
        assertEquals("", GHSPUtils.getInstance().getString(game, "token", "x"));
        open(0);
        // After logout the next op-type-0 open is still expected to report methodId 1107, now with
        // 401, and to leave the channel view showing.
        assertEquals(1107, result(3).getInt("methodId"));
        assertEquals(401, result(3).getInt("retCode"));
        assertTrue(shown() instanceof ThirdChannelView);
    }

    @Test
    public void failedLogoutKeepsUserViewAndLogin() throws Exception {
        open(0);
        String token = result(1).getString("token");
        open(2);
        // With the server stopped, the logout request fails, and both the user view and the stored
        // token must stay as they were.
        server.stop();
        click(R.id.iv_switch);
        assertEquals(HttpConstant.HTTP_ERROR, result(2).getInt("retCode"));
        assertTrue(shown() instanceof UserView);
        assertEquals(token, GHSPUtils.getInstance().getString(game, "token", ""));
    }
}
