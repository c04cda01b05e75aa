/*
 * Shared base for the SDK tests. Before each test it starts an AccountServer seeded from
 * accounts(), builds a plain Activity as the game, and registers it with PelriVexSDK. After each
 * test it stops the server and clears NotifyCallback's static config. open calls the SDK login
 * entry and builds the login Activity from the Intent it started. result(n) idles the main looper
 * until the callback has delivered n results, so tests number results across all opens.
 */
package com.pelrivex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.integrate.R;
import com.pelrivex.integrate.activity.PelriVexLoginActivity;
import com.pelrivex.integrate.api.IntegrateApi;
import com.pelrivex.tools.NotifyCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import accountserver.AccountServer;

/**
 * A plain Activity plays the game: it calls the SDK entry, and the login screen it starts runs
 * against the account server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    /**
     * Tests may stop this server or assign a new one; stopServer stops whichever is assigned at
     * the end.
     */
    protected AccountServer server;
    protected Activity game;
    /**
     * The screen built by the latest open; each open replaces it.
     */
    protected PelriVexLoginActivity screen;
    /**
     * What the game's login callback has received.
     */
    protected final List<String> results = new CopyOnWriteArrayList<>();

    /**
     * The accounts the stand-in starts with, "mail=status".
     */
    protected String[] accounts() {
        // No seeded accounts by default; subclasses override this to give accounts a status.
        return new String[0];
    }

    @Before
    public void startGame() throws Exception {
        server = new AccountServer(accounts());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PelriVexSDK.setSDKActivity(game);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The static config field is set back to null, so values put by setConfig are not seen
        // through it by the next test.
        Field config = NotifyCallback.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    protected PelriVexLoginActivity open(int opType) {
        IntegrateApi.getInstance().login(game, opType, results::add);
        // getNextStartedActivity takes the Intent off the shadow's queue, so each open uses the
        // one its own login call started.
        Intent intent = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(PelriVexLoginActivity.class, intent).setup().get();
        return screen;
    }

    /**
     * Waits for the callback's n-th result (from 1).
     */
    protected JSONObject result(int n) throws Exception {
        // Idling the main looper runs posted callbacks that add results; the 10 s limit is checked
        // after each 5 ms sleep.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // On timeout the message lists every result received so far.
        assertTrue("no result " + n + " in " + results, results.size() >= n);
        // n counts from 1, so result n is at index n - 1; for example result(2) reads
        // results.get(1).
        return new JSONObject(results.get(n - 1));
    }

    protected View shown() {
        // The view currently shown is the first child of fl_container.
        return ((FrameLayout) screen.findViewById(R.id.fl_container)).getChildAt(0);
    }

    /**
     * Ticks the channel view's agreement, as a person does before choosing.
     */
    protected void tick() {
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
    }

    protected void click(int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs what the click posted to the main looper before the test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Overrides a BaseSetting value of GHConfig.ini for this test.
     */
    @SuppressWarnings("unchecked")
    protected void setConfig(String key, String value) throws Exception {
        // This call runs first so the static field holds a map to write into; the entry is then
        // put under "section.key", such as "BaseSetting.AUTO_LOGIN".
        NotifyCallback.getConfigValue("BaseSetting", key);
        Field config = NotifyCallback.class.getDeclaredField("config");
        config.setAccessible(true);
        ((Map<String, String>) config.get(null)).put("BaseSetting." + key, value);
    }
}
