package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.pelrivex.base.net.AbstractNetwork;
import com.pelrivex.tools.device.DeviceUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import accountserver.AccountServer;

public class RequestTest extends SdkTest {

    @Test
    public void statusOtherThan200GoesToError() {
        List<String> calls = new ArrayList<>();
        new AbstractNetwork("http://127.0.0.1:" + AccountServer.PORT + "/unknown", "{}") {
            @Override
            public void error(int code, String responseMsg) {
                calls.add("error " + code);
            }

            @Override
            public void success(String str) {
                calls.add("success");
            }

            @Override
            public void tokenFailed() {
                calls.add("tokenFailed");
            }
        }.run();
        assertEquals(List.of("error 404"), calls);
    }

    @Test
    public void deviceIdOfZerosIsReplacedAndKept() {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        String deviceId = DeviceUtils.getDeviceId(game);
        assertNotEquals("0000000000000000", deviceId);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "1234abcd");
        assertEquals(deviceId, DeviceUtils.getDeviceId(game));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void hashIs64HexAndSpFollowsDensity() {
        assertTrue(DeviceUtils.generateHash().matches("[0-9a-f]{64}"));
        assertEquals(36, DeviceUtils.SpToPx(12));
    }
}
