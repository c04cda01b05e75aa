/*
 * Wraps the AppsFlyer SDK. init reads the dev key from NotifyCallback config, registers a
 * conversion listener, sets a device-based customer user id, and starts tracking with the base
 * context from SDKBaseInit. The conversion callbacks turn the af_status value, or a failure, into
 * a network label through getAppsFlyerStatus. They store that label in afNetWork and forward it to
 * ReportUtils. reportEvent and reportRevenue convert a JSON string of extra fields into an event
 * value map. They log the event only when init has set appsFlyerLib.
 */
package com.pelrivex.analytics;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexConfig;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.tools.SDKBaseInit;
import com.pelrivex.core.PelriVexBaseParams;
import com.pelrivex.core.sdkutils.ChannelUtils;
import com.pelrivex.tools.NotifyCallback;
import com.pelrivex.tools.device.DeviceUtils;
import com.pelrivex.tools.report.ReportUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerAnalyze {

    public final static String APPSFLYER_MODULE = "AppsFlyerChannel";
    public final static String APPSFLYER_DEV_KEY = "APPSFLYER_DEV_KEY";

    private static AppsFlyerAnalyze instance;
    /**
     * Holds the result of the AppsFlyerLib init call. It stays null until init gets past its
     * context check, and reportEvent and reportRevenue test this before logging.
     */
    private AppsFlyerLib appsFlyerLib;
    /**
     * Shared by all listener callbacks; it is "-1" until a conversion or attribution callback
     * arrives.
     */
    private static String afNetWork = "-1";

    public static AppsFlyerAnalyze getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerAnalyze.class) {
                if (instance == null) {
                    instance = new AppsFlyerAnalyze();
                }
            }
        }
        return instance;
    }

    private AppsFlyerAnalyze() {
    }

    /**
     * 初始化appsflyer
     */
    public void init() {
        // If SDKBaseInit.getInstance().getContext() is null, nothing is set up. appsFlyerLib then
        // stays null, so later reports are skipped instead of failing.
        if (SDKBaseInit.getInstance().getContext() == null) {
            return;
        }
        String devKey = NotifyCallback.getConfigValue(APPSFLYER_MODULE, APPSFLYER_DEV_KEY);
        // The listener fires asynchronously. Both failure callbacks set afNetWork the same way as
        // a success with no status: "-1", or a channel label.
        appsFlyerLib = AppsFlyerLib.getInstance().init(devKey, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // af_status is read as a raw object. Its toString text, or "-1" if it is missing,
                // becomes the network unless a channel label overrides it.
                Object status = conversionData.get("af_status");
                afNetWork = getAppsFlyerStatus(status);
                ReportUtils.getInstance().setAppsFlyerMediaid(afNetWork);
                PelriVexLog.i("appsflyer onConversionDataSuccess: " + String.valueOf(status));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                PelriVexLog.e("appsflyer onConversionDataFail: " + errorMessage);
                afNetWork = getAppsFlyerStatus(null);
                ReportUtils.getInstance().setAppsFlyerMediaid(afNetWork);
            }

            // App-open attribution data is ignored.
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                PelriVexLog.e("appsflyer onAttributionFailure: " + errorMessage);
                afNetWork = getAppsFlyerStatus(null);
                ReportUtils.getInstance().setAppsFlyerMediaid(afNetWork);
            }
        }, SDKBaseInit.getInstance().getContext());
        AppsFlyerLib.getInstance().setDebugLog(PelriVexConfig.isDebug);
        // The customer user id comes from DeviceUtils using the login activity, not the base
        // context used elsewhere, and is set before start is called.
        AppsFlyerLib.getInstance().setCustomerUserId(DeviceUtils.getDeviceId(PelriVexSDK.getmLoginActivity()));
        // start uses the same context and dev key as init; its listener only logs the outcome.
        AppsFlyerLib.getInstance().start(SDKBaseInit.getInstance().getContext(), devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                PelriVexLog.i("appsflyer start success");
            }

            @Override
            public void onError(int i, String s) {
                PelriVexLog.e("appsflyer start error code: " + i + "msg：" + s);
            }
        });
    }

    /**
     * 上报普通事件
     *
     * @param params    原始数据
     * @param eventName 事件名称
     * @param paramsStr 其他参数
     */
    public void reportEvent(PelriVexBaseParams params, String eventName, String paramsStr) {
        PelriVexLog.i("appsflyer reportEvent : " + eventName + "   params : " + paramsStr);
        // Unlike the Adjust reporter, this does not check the event name for emptiness. Extra
        // fields are collected even when appsFlyerLib is null, and are then dropped.
        Map<String, Object> eventValue = new HashMap<>();
        setParams(eventValue, paramsStr);
        if (appsFlyerLib != null) {
            appsFlyerLib.logEvent(SDKBaseInit.getInstance().getContext(), eventName, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    PelriVexLog.i("appsflyer report success." + eventName + "  " + paramsStr);
                }

                @Override
                public void onError(int i, String s) {
                    PelriVexLog.e("appsflyer report error code: " + i + "msg: " + s + "  " + eventName + "  " + paramsStr);
                }
            });
        }
    }

    /**
     * 上报收益数据
     *
     * @param params    原始数据
     * @param eventName 事件名称
     * @param currency  币种
     * @param revenue   金额
     * @param paramsStr 其他参数
     */
    public void reportRevenue(PelriVexBaseParams params, String eventName, String currency, String revenue, String paramsStr) {
        PelriVexLog.i("appsflyer report revenue." + eventName + "  " + currency + "  " + revenue + "  " + paramsStr);
        Map<String, Object> eventValue = new HashMap<>();
        setParams(eventValue, paramsStr);
        // These two puts run after setParams, so they replace any af_currency or af_revenue keys
        // from paramsStr. For example, paramsStr {"af_revenue":"1"} with revenue "2.99" sends
        // "2.99". revenue is sent as the string given, without parsing.
        eventValue.put("af_currency", currency); // 当前的交易的币种
        eventValue.put("af_revenue", revenue);// 当前交易的金额
        if (appsFlyerLib != null) {
            appsFlyerLib.logEvent(SDKBaseInit.getInstance().getContext(), eventName, eventValue, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    PelriVexLog.i("appsflyer report revenue success." + eventName + "  " + currency + "  " + revenue + "  " + paramsStr);
                }

                @Override
                public void onError(int i, String s) {
                    PelriVexLog.e("appsflyer report revenue error code: " + i + "msg: " + s + "  " + eventName + "  " + currency + "  " + revenue + "  " + paramsStr);
                }
            });
        }
    }

    private String getAppsFlyerStatus(Object status) {
        // Same precedence as the Adjust helper: the raw status first, then the first channel
        // check, then the second, which wins if both hold.
        String network = "-1";
        if (status != null && !TextUtils.isEmpty(status.toString())) {
            network = status.toString();
        }

        if (ChannelUtils.isMyCardPackage()) {
            network = "Official APK";
        }

        if (ChannelUtils.isHuaweiChannel()) {
            network = "Huawei";
        }

        return network;
    }

    public static String getAppsFlyerNetwork() {
        return afNetWork;
    }

    /**
     * 设置额外参数
     */
    public void setParams(Map eventValue, String paramsStr) {
        // Each top-level key goes into the map as its optString text, so numbers become strings.
        // Malformed JSON is logged and leaves the map without extra fields, and the caller still
        // logs the event.
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                JSONObject jb = new JSONObject(paramsStr);
                Iterator<String> iterator = jb.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jb.optString(key);
                    eventValue.put(key, value);
                    PelriVexLog.i("params . key : " + key + "  value : " + value);
                }
            } catch (JSONException e) {
                PelriVexLog.e(e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
