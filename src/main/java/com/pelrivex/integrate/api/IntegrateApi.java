package com.pelrivex.integrate.api;

import android.app.Activity;
import android.content.Intent;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexConfig;
import com.pelrivex.integrate.activity.LoginUIInterface;
import com.pelrivex.integrate.activity.PelriVexLoginActivity;
import com.pelrivex.tools.NotifyCallback;
import com.pelrivex.tools.device.DeviceUtils;

/**
 * The SDK entry the game calls. login opens PelriVexLoginActivity; every result reaches the
 * screen's LoginUIInterface while it is open, which hands it on to the game's LoginCallback, and
 * goes straight to that callback otherwise.
 */
public class IntegrateApi {

    private static final IntegrateApi INSTANCE = new IntegrateApi();

    private LoginCallback loginCallback;
    private LoginUIInterface loginUIInterface;

    /**
     * The game's login callback; each result is a JSON string with methodId, retCode and retMsg.
     */
    public interface LoginCallback {
        void result(String result);
    }

    public static IntegrateApi getInstance() {
        return INSTANCE;
    }

    /**
     * opType 0 signs in (the stored login or a guest when auto login is on), 1 binds the signed-in
     * account, 2 shows the signed-in account, 3 signs in with the stored login or shows the
     * channel view.
     */
    public void login(Activity activity, int opType, LoginCallback callback) {
        PelriVexSDK.setSDKActivity(activity);
        loginCallback = callback;
        PelriVexConfig.APP_ID = NotifyCallback.getConfigValue("BaseSetting", "APP_ID");
        PelriVexConfig.AUTH_HEADER_KEY = NotifyCallback.getConfigValue("BaseSetting", "AUTH_HEADER_KEY");
        PelriVexConfig.AUTH_HEADER_VALUE = NotifyCallback.getConfigValue("BaseSetting", "AUTH_HEADER_VALUE");
        PelriVexConfig.DEVICE_ID = DeviceUtils.getDeviceId(activity);
        Intent intent = new Intent(activity, PelriVexLoginActivity.class);
        intent.putExtra("op_type", opType);
        intent.putExtra("screenOrientation", getScreenOrientation());
        activity.startActivity(intent);
    }

    public void setLoginUIInterface(LoginUIInterface loginUIInterface) {
        this.loginUIInterface = loginUIInterface;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    /**
     * The game activity's orientation: 1 portrait, 2 landscape.
     */
    public int getScreenOrientation() {
        return PelriVexSDK.getSDKActivity().getResources().getConfiguration().orientation;
    }

    public void sendResult(String result) {
        if (loginUIInterface != null) {
            loginUIInterface.loginResult(result);
        } else if (loginCallback != null) {
            loginCallback.result(result);
        }
    }
}
