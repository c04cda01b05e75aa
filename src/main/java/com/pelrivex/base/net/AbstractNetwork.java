/*
 * Sends one blocking HTTP POST with a string body and passes the result to subclass callbacks. A
 * subclass supplies the URL and body through a constructor, may set extra headers, and implements
 * success and error; run lets a thread or executor call realPost. realPost adds fixed SDK headers
 * taken from shared config and user singletons, writes the body as UTF-8, and reads a 200 response
 * fully into a string for success. Any other status, and any IOException, goes to error. Timeouts
 * and the content type come from overridable methods, so a subclass can change them without
 * touching the request flow.
 */
package com.pelrivex.base.net;

import com.pelrivex.base.PelriVexConfig;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.base.tools.AppTools;
import com.pelrivex.base.tools.SDKBaseInit;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AbstractNetwork implements Runnable {

    public String requestUrl;
    public String params;
    public boolean isNeedToken = true;
    public Map<String, String> extraHeader;

    public AbstractNetwork(String requestUrl, String params) {
        this.requestUrl = requestUrl;
        this.params = params;
    }

    public AbstractNetwork(String requestUrl, String params,boolean isNeedToken) {
        this.requestUrl = requestUrl;
        this.params = params;
        this.isNeedToken = isNeedToken;
    }

    /**
     * Final, so every subclass keeps this flow. It blocks the calling thread for the whole
     * exchange, up to the connect timeout plus the read timeout for each blocking read, so it
     * belongs off the Android main thread, for example through run.
     */
    public final void realPost() {

        ByteArrayOutputStream bas = null;
        InputStream in = null;
        HttpURLConnection httpUrlConnection = null;
        try {
            PelriVexLog.i("request url : " + requestUrl + "   request params : " + params);
            URL url = new URL(requestUrl);
            // The cast requires an http or https URL. Firebase Performance wraps the connection so
            // that the request is recorded.
            httpUrlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpUrlConnection.setRequestMethod("POST");
            httpUrlConnection.setRequestProperty("Content-Type", getPostType());
            httpUrlConnection.setRequestProperty("Connection", "close");
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");
            httpUrlConnection.setRequestProperty("system", PelriVexConfig.SYSTEM);
            httpUrlConnection.setRequestProperty("app-id", PelriVexConfig.APP_ID);
            httpUrlConnection.setRequestProperty("app-version", AppTools.getVersionName());
            httpUrlConnection.setRequestProperty("app-sdk-version", PelriVexConfig.X_SDK_VERSION);
            // Token type and token are joined with no separator, so any space between them has to
            // come from the stored token type.
            httpUrlConnection.setRequestProperty("Authorization", PelriVexUserData.getInstance().getTokenType() + PelriVexUserData.getInstance().getToken());
            httpUrlConnection.setRequestProperty("channel", String.valueOf(SDKBaseInit.getInstance().getChannelId()));
            httpUrlConnection.setRequestProperty("channelName", String.valueOf(SDKBaseInit.getInstance().getChannelName()));
            httpUrlConnection.setRequestProperty("device-id", PelriVexConfig.DEVICE_ID);
            httpUrlConnection.setRequestProperty(PelriVexConfig.AUTH_HEADER_KEY, PelriVexConfig.AUTH_HEADER_VALUE);
            // Extra headers are set after the fixed ones, so a key that repeats a fixed header
            // name replaces that header's value. A null map adds nothing.
            if (extraHeader != null) {
                for (String key : extraHeader.keySet()) {
                    httpUrlConnection.setRequestProperty(key, extraHeader.get(key));
                }
            }
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setConnectTimeout(connTimeOut());
            httpUrlConnection.setReadTimeout(readTimeOut());
            // The body must be written before getResponseCode, because that call sends the request
            // and waits for the status line.
            httpUrlConnection.connect();
            OutputStreamWriter out = new OutputStreamWriter(httpUrlConnection.getOutputStream(), StandardCharsets.UTF_8);
            out.write(params);
            out.close();

            int response = httpUrlConnection.getResponseCode();
            // Only 200 counts as success. Other 2xx codes, such as 201 or 204, go to error with
            // their status.
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpUrlConnection.getInputStream();
                bas = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int count;
                // Copies the body in 1024-byte chunks until read returns -1 at the end of the
                // stream.
                while ((count = in.read(buf)) != -1) {
                    bas.write(buf, 0, count);
                }
                // Decodes with the platform default charset, which is UTF-8 on Android.
                String backStr = bas.toString();
                PelriVexLog.i("request url : " + requestUrl + " back str : " + backStr);
                success(backStr);
            } else {
                // HttpURLConnection caches the status, so this value equals response.
                int responseCode = httpUrlConnection.getResponseCode();
                String responseMessage = httpUrlConnection.getResponseMessage();
                error(responseCode, responseMessage);
                PelriVexLog.e(responseMessage);
            }
        } catch (IOException e) {
            // Timeouts, connection failures and a malformed URL (MalformedURLException is an
            // IOException) report HttpConstant.HTTP_ERROR in place of an HTTP status.
            error(HttpConstant.HTTP_ERROR, e.getMessage());
            PelriVexLog.e(e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes both streams and the connection whether the request succeeded or failed.
            try {
                if (bas != null) {
                    bas.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }

    }

    /**
     * Package-private, so only subclasses in this package can override it. The value is sent as
     * the Content-Type header.
     */
    String getPostType() {
        return "application/json";
    }

    @Override
    public void run() {
        realPost();
    }

    /**
     * In milliseconds: 30 seconds to establish the connection.
     */
    public int connTimeOut() {
        return 30000;
    }

    /**
     * In milliseconds: 10 seconds for each read while waiting on the response.
     */
    public int readTimeOut() {
        return 10000;
    }

    public void setExtraHeader(Map<String, String> extraHeader) {
        this.extraHeader = extraHeader;
    }

    /**
     * Called on the thread that runs realPost, with either an HTTP status or
     * HttpConstant.HTTP_ERROR. Callers that update views have to move to the UI thread.
     */
    public abstract void error(int code, String responseMsg);

    public abstract void success(String str);

    public abstract void tokenFailed();
}
