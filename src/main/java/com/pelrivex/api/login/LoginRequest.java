/*
 * Turns one account-server reply into the SDK's result JSON and hands it to IntegrateApi on the
 * main thread. A successful login fills the shared PelriVexUserData and the stored preferences
 * through keepLogin, and the result is then read back from them. A successful logout empties both.
 * success, error and tokenFailed each end in one post, and an HTTP 401 also drops the stored
 * login.
 */
package com.pelrivex.api.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.base.net.AbstractNetwork;
import com.pelrivex.base.net.HttpConstant;
import com.pelrivex.base.sp.GHSPUtils;
import com.pelrivex.integrate.api.IntegrateApi;
import com.pelrivex.tools.NotifyCallback;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One call of PelriVexLogin. The server answers {"code":C,"msg":"...","data":{...}}, with the
 * account (uid, token, tokenType, account) in data on a login success, and HTTP 401 for a token it
 * does not know.
 */
class LoginRequest extends AbstractNetwork {

    private final int methodId;

    LoginRequest(int methodId, String path, JSONObject params) {
        // The URL is the config's SERVER_URL with the path appended, for example "/login". The
        // parameters travel as their JSON text.
        super(NotifyCallback.getConfigValue("BaseSetting", "SERVER_URL") + path, params.toString());
        this.methodId = methodId;
    }

    @Override
    public void success(String str) {
        try {
            JSONObject back = new JSONObject(str);
            int code = back.getInt("code");
            // The envelope is built first, so every branch, a non-zero code included, reports the
            // server's code and msg. msg is "" when absent.
            JSONObject result = result(code, back.optString("msg"));
            JSONObject data = back.optJSONObject("data");
            if (code == 0 && data != null && data.has("uid")) {
                PelriVexUserData user = PelriVexUserData.getInstance();
                // uid, token and tokenType are all read before keepLogin runs. A reply missing one
                // throws first, leaves the stored login as it was, and is reported as HTTP_ERROR.
                keepLogin(data.getString("uid"), data.getString("token"), data.getString("tokenType"));
                // A missing account stays "", which UserView shows as a guest.
                user.setAccount(data.optString("account"));
                result.put("uid", user.getUid()).put("token", user.getToken())
                        .put("tokenType", user.getTokenType()).put("account", user.getAccount());
            } else if (code == 0 && methodId == 1104) {
                // Logout succeeded, so the in-memory and the stored login are both emptied.
                keepLogin("", "", "");
            }
            post(result);
        } catch (JSONException e) {
            // A malformed body or a missing code field ends here as HTTP_ERROR with the parser's
            // message.
            error(HttpConstant.HTTP_ERROR, e.getMessage());
        }
    }

    @Override
    public void error(int code, String responseMsg) {
        // A 401 drops the stored login and is reported as "token failed". Any other status passes
        // on with its own message.
        if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
            tokenFailed();
        } else {
            post(result(code, responseMsg));
        }
    }

    /**
     * The server no longer knows the token: the stored login is dropped.
     */
    @Override
    public void tokenFailed() {
        keepLogin("", "", "");
        post(result(HttpURLConnection.HTTP_UNAUTHORIZED, "token failed"));
    }

    private JSONObject result(int retCode, String retMsg) {
        JSONObject result = new JSONObject();
        try {
            result.put("methodId", methodId).put("retCode", retCode).put("retMsg", retMsg);
        } catch (JSONException e) {
            PelriVexLog.e(e.getMessage());
        }
        return result;
    }

    /**
     * Fills PelriVexUserData and stores the login for autoLogin; empty values clear both.
     */
    private static void keepLogin(String uid, String token, String tokenType) {
        PelriVexUserData.getInstance().setUid(uid);
        PelriVexUserData.getInstance().setToken(token);
        PelriVexUserData.getInstance().setTokenType(tokenType);
        // An empty uid means a clear, so the account goes too. On a login the caller sets the
        // account afterwards.
        if (uid.isEmpty()) {
            PelriVexUserData.getInstance().setAccount("");
        }
        Context context = PelriVexSDK.getSDKActivity();
        GHSPUtils.getInstance().putString(context, PelriVexLogin.SP_UID, uid);
        GHSPUtils.getInstance().putString(context, PelriVexLogin.SP_TOKEN, token);
        GHSPUtils.getInstance().putString(context, PelriVexLogin.SP_TOKEN_TYPE, tokenType);
    }

    private static void post(JSONObject result) {
        // The string is built on the worker thread. The main-thread post lets sendResult drive
        // views and the game's callback on the UI thread.
        final String str = result.toString();
        new Handler(Looper.getMainLooper()).post(() -> IntegrateApi.getInstance().sendResult(str));
    }
}
