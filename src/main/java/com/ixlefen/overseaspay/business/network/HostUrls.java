/*
 * Holds the base addresses of the pay services for each environment (OA, production and dev), plus
 * the payment log endpoints, and exposes them through static getters. The fields are public and
 * not final, so an assignment anywhere changes what the matching getter returns. The two G-pay
 * getters prefer a non-empty pay URL from YWGamePayCore and fall back to the built-in value only
 * when none is set.
 */
package com.ixlefen.overseaspay.business.network;

import android.text.TextUtils;

import com.ixlefen.overseaspay.game.YWGamePayCore;

public class HostUrls {
    public static String WEBNOVEL_OA_URL = "https://oapay.readerhub.example/";
    public static String WEBNOVEL_PRO_URL = "https://pay.readerhub.example/";
    public static String WEBNOVEL_DEV_URL = "https://devpay.readerhub.example/";


    public static String G_PAY_OA_URL = "https://oagpay2.gamepay.example/";
    public static String G_PAY_PRO_URL = "https://gpay2.gamepay.example/";

    public static String CBB_OA_URL = "https://oapay.storyhub.example/";
    public static String CBB_PRO_URL = "https://pay.storyhub.example/";
    public static String CBB_DEV_URL = "https://devpay.storyhub.example/";

    /**
     * The log OA and log dev entries hold the same value, so both getters return the same address
     * unless one field is reassigned.
     */
    public static String WEBNOVEL_LOG_OA_URL = "https://testpaylog.readerhub.example/";
    public static String WEBNOVEL_LOG_PRO_URL = "https://paylog.readerhub.example/";
    public static String WEBNOVEL_LOG_DEV_URL = "https://testpaylog.readerhub.example/";

    public static String GAME_PRO_URL = "https://gpay.gamepay.example/";
    public static String GAME_DEV_URL = "https://devgpay.gamepay.example/";

    public static String get_WEBNOVEL_OA_URL() {
        return WEBNOVEL_OA_URL;
    }

    public static String get_WEBNOVEL_PRO_URL() {
        return WEBNOVEL_PRO_URL;
    }

    public static String get_WEBNOVEL_DEV_URL() {
        return WEBNOVEL_DEV_URL;
    }

    public static String get_CBB_OA_URL() {
        return CBB_OA_URL;
    }

    public static String get_CBB_PRO_URL() {
        return CBB_PRO_URL;
    }

    public static String get_CBB_DEV_URL() {
        return CBB_DEV_URL;
    }

    public static String get_WEBNOVEL_LOG_OA_URL() {
        return WEBNOVEL_LOG_OA_URL;
    }

    public static String get_WEBNOVEL_LOG_PRO_URL() {
        return WEBNOVEL_LOG_PRO_URL;
    }

    public static String get_WEBNOVEL_LOG_DEV_URL() {
        return WEBNOVEL_LOG_DEV_URL;
    }


    /**
     * TextUtils.isEmpty treats null and "" alike. If getPayUrl returns either, the OA default is
     * used; otherwise the configured URL wins.
     */
    public static String getGPayOaUrl(){
        if(!TextUtils.isEmpty(YWGamePayCore.getInstance().getPayUrl())){
            return YWGamePayCore.getInstance().getPayUrl();
        }
        return G_PAY_OA_URL;
    }

    /**
     * Uses the same override as getGPayOaUrl, so when a pay URL is set, the OA and production
     * getters both return it.
     */
    public static String getGPayProUrl(){
        if(!TextUtils.isEmpty(YWGamePayCore.getInstance().getPayUrl())){
            return YWGamePayCore.getInstance().getPayUrl();
        }
        return G_PAY_PRO_URL;
    }

    public static String get_GAME_PRO_URL(){
        return GAME_PRO_URL;
    }

    public static String get_GAME_DEV_URL(){
        return GAME_DEV_URL;
    }


}
