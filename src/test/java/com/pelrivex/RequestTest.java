/*
 * Checks AbstractNetwork's outcome callbacks and its connect timeout, plus two DeviceUtils
 * helpers. Recorded subclasses AbstractNetwork, records each callback as a string, and limits the
 * connect wait to 1000 ms. Each test runs it directly or on a thread and compares the recorded
 * list.
 */
package com.pelrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.pelrivex.base.net.AbstractNetwork;
import com.pelrivex.base.net.HttpConstant;
import com.pelrivex.tools.device.DeviceUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import accountserver.AccountServer;

public class RequestTest extends SdkTest {

    /**
     * Records what a request reports; it waits 1 s at most to connect.
     */
    private static class Recorded extends AbstractNetwork {
        /**
         * A CopyOnWriteArrayList, since callbacks may be added on the worker thread and read by
         * the test thread after join.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        Recorded(String requestUrl) {
            super(requestUrl, "{}");
        }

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

        @Override
        public int connTimeOut() {
            // One second keeps the timeout test far below its 10 s join.
            return 1000;
        }
    }

    @Test
    public void statusOtherThan200GoesToError() {
        // SdkTest's AccountServer is listening, so this request connects and gets 404 for a path
        // the server does not serve.
        Recorded request = new Recorded("http://127.0.0.1:" + AccountServer.PORT + "/unknown");
        request.run();
        assertEquals(List.of("error 404"), request.calls);
    }

    @Test
    public void connectGivesUpAfterItsTimeout() throws Exception {
        // A server that accepts nothing: once its queue is full, a connect gets no answer.
        try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            List<Socket> queued = new ArrayList<>();
            try {
                // A backlog of 1 and no accept() call let the queue fill; connects go on until one
                // times out after 300 ms, for at most 20 tries.
                for (int i = 0; i < 20; i++) {
                    Socket socket = new Socket();
                    queued.add(socket);
                    socket.connect(busy.getLocalSocketAddress(), 300);
                }
            } catch (SocketTimeoutException full) {
                // the queue is full
            }
            Recorded request = new Recorded("http://127.0.0.1:" + busy.getLocalPort() + "/login");
            Thread worker = new Thread(request);
            worker.start();
            // join gives up after 10 s, and the list must then hold exactly one error with
            // HttpConstant.HTTP_ERROR.
            worker.join(10000);
            assertEquals(List.of("error " + HttpConstant.HTTP_ERROR), request.calls);
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    @Test
    public void deviceIdOfZerosIsReplacedAndKept() {
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000000");
        String deviceId = DeviceUtils.getDeviceId(game);
        assertNotEquals("0000000000000000", deviceId);
        // A different ANDROID_ID still returns the first id, so the value from the first call is
        // stored and reused.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "1234abcd");
        assertEquals(deviceId, DeviceUtils.getDeviceId(game));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void hashIs64HexAndSpFollowsDensity() {
        assertTrue(DeviceUtils.generateHash().matches("[0-9a-f]{64}"));
        // At xxhdpi the density is 3 and the default font scale is 1, so 12 sp gives 36 px.
        assertEquals(36, DeviceUtils.SpToPx(12));
    }
}
