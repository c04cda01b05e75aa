package com.pelrivex.api.login;

import android.content.Context;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.base.sp.GHSPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account server's login calls. Each runs one LoginRequest on a worker thread; its result
 * reaches IntegrateApi on the main thread as {"methodId":M,"retCode":C,"retMsg":"..."}.
 */
public class PelriVexLogin {

    static final String SP_UID = "uid";
    static final String SP_TOKEN = "token";
    static final String SP_TOKEN_TYPE = "token_type";

    /**
     * The last login's parameters, which cancelLogoff sends again.
     */
    private static JSONObject lastLogin = new JSONObject();

    /**
     * type "Guest" (methodId 1101) signs in by the device id; "Mail" (1109) by mail and code.
     */
    public static void login(String type, String account, String code) {
        lastLogin = params(type, account, code);
        run(new LoginRequest("Mail".equals(type) ? 1109 : 1101, "/login", lastLogin));
    }

    /**
     * Signs in again with the stored token (methodId 1107).
     */
    public static void autoLogin() {
        Context context = PelriVexSDK.getSDKActivity();
        PelriVexUserData.getInstance().setUid(GHSPUtils.getInstance().getString(context, SP_UID, ""));
        PelriVexUserData.getInstance().setToken(GHSPUtils.getInstance().getString(context, SP_TOKEN, ""));
        PelriVexUserData.getInstance().setTokenType(GHSPUtils.getInstance().getString(context, SP_TOKEN_TYPE, ""));
        run(new LoginRequest(1107, "/login/auto", new JSONObject()));
    }

    /**
     * Has the server mail a code (methodId 1103).
     */
    public static void sendCode(String mail) {
        run(new LoginRequest(1103, "/code/send", params("Mail", mail, "")));
    }

    /**
     * Asks to bind the mail to the signed-in account (methodId 1105); confirmBind commits it.
     */
    public static void bind(String type, String account, String code) {
        run(new LoginRequest(1105, "/bind", params(type, account, code)));
    }

    public static void confirmBind() {
        run(new LoginRequest(1106, "/bind/confirm", new JSONObject()));
    }

    /**
     * Ends the logoff period of the account whose login got 130102 and signs it in (methodId 1108).
     */
    public static void cancelLogoff() {
        run(new LoginRequest(1108, "/logoff/cancel", lastLogin));
    }

    public static void logout() {
        run(new LoginRequest(1104, "/logout", new JSONObject()));
    }

    private static JSONObject params(String type, String account, String code) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type).put("account", account).put("code", code);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return params;
    }

    private static void run(LoginRequest request) {
        new Thread(request).start();
    }
}
