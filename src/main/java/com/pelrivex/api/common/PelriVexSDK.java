package com.pelrivex.api.common;

import android.app.Activity;
import android.content.Intent;

import com.pelrivex.base.PelriVexLog;

/**
 * Holds the game's activity, which IntegrateApi records when the game starts the SDK, and the
 * login screen while it is open.
 */
public class PelriVexSDK {

    private static Activity sdkActivity;
    private static Activity mLoginActivity;

    public static Activity getSDKActivity() {
        return sdkActivity;
    }

    public static void setSDKActivity(Activity activity) {
        sdkActivity = activity;
    }

    public static Activity getmLoginActivity() {
        return mLoginActivity;
    }

    public static void setmLoginActivity(Activity activity) {
        mLoginActivity = activity;
    }

    /**
     * No channel of this build starts an activity for a result, so results are only logged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        PelriVexLog.i("onActivityResult requestCode " + requestCode + " resultCode " + resultCode);
    }
}
