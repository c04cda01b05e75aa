/*
 * Wraps the Adjust SDK for analytics. init reads the app token, mode and URL-strategy settings
 * from NotifyCallback config, attaches attribution and deferred deep-link listeners to the config,
 * and starts Adjust once. reportEvent and reportRevenue turn a JSON string of extra fields into
 * callback parameters on an event. Static helpers send ad revenue, consent and third-party sharing
 * straight to Adjust, with no isInitAdjust check. A shared helper normalises attribution network
 * names, putting fixed labels in place of them for certain distribution channels. The value read
 * at startup is cached for getAdjustNetwork, and later changes are forwarded to ReportUtils. init
 * needs PelriVexSDK's activity to exist first.
 */
package com.pelrivex.analytics;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.core.PelriVexBaseParams;
import com.pelrivex.core.sdkutils.ChannelUtils;
import com.pelrivex.tools.NotifyCallback;
import com.pelrivex.tools.report.ReportUtils;

import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustAnalyze {

    /**
     * Module name under which every Adjust setting here is looked up with
     * NotifyCallback.getConfigValue; the other constants are the keys within that module.
     */
    public final static String ADJUST_MODULE = "AdjustChannel";
    public final static String ADJUST_TOKEN = "ADJUST_TOKEN_ANDROID_APP";
    public final static String ADJUST_MODE = "ADJUST_MODE";
    public final static String DATA_PROCESSING_OPTIONS_COUNTRY = "DATA_PROCESSING_OPTIONS_COUNTRY";
    public final static String DATA_PROCESSING_OPTIONS_STATE = "DATA_PROCESSING_OPTIONS_STATE";
    public final static String IS_STRATEGY = "IS_STRATEGY";

    private static AdjustAnalyze instance;
    /**
     * Network label cached from the attribution read in init. It stays "-1" until that callback
     * runs, and later attribution changes do not update it.
     */
    private static String adjustNetwork = "-1";
    /**
     * Set only at the end of a completed init; while it is true, later init calls return early.
     */
    public static boolean isInitAdjust = false;

    /**
     * Double-checked creation under the class lock, so concurrent first callers share one
     * instance.
     */
    public static AdjustAnalyze getInstance() {
        if (instance == null) {
            synchronized (AdjustAnalyze.class) {
                if (instance == null) {
                    instance = new AdjustAnalyze();
                }
            }
        }
        return instance;
    }

    private AdjustAnalyze() {
    }

    public void init() {
        // Without the SDK activity there is no context to build the config from. init returns
        // early and leaves isInitAdjust false, so a later call can try again.
        if (PelriVexSDK.getSDKActivity() == null) {
            PelriVexLog.i("sdk not init!");
            return;
        }
        if (isInitAdjust) {
            PelriVexLog.i("do not init again!");
            return;
        }
        Context context = PelriVexSDK.getSDKActivity().getApplicationContext();
        String appToken = NotifyCallback.getConfigValue(ADJUST_MODULE, ADJUST_TOKEN);
        String adjustMode = NotifyCallback.getConfigValue(ADJUST_MODULE, ADJUST_MODE);
        AdjustConfig config;
        // Only the exact mode "0" selects sandbox; a missing value or any other value, such as "1"
        // or null, falls through to production.
        if (TextUtils.equals(adjustMode, "0")) {
            config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_SANDBOX);
        } else {
            config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        }
        //设置deeplink
        setDeepLink(config);
        //adjust设置监听归因回调
        setAdjustAttribute(config);
        //设置国家地址策略
        setAdjustUrlStrategy(config);
        // The listeners and URL strategy above must be attached to config before Adjust.initSdk
        // receives it, because the config is handed over at that point.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(config);
        // Reads the current attribution asynchronously. The result is normalised like the change
        // listener's, but it is stored in adjustNetwork instead of being sent to ReportUtils.
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution attribution) {
                adjustNetwork = getAttributionReadNetwork(attribution);
            }
        });
        isInitAdjust = true;
    }

    /**
     * 设置隐私设置
     * data_processing_options_country
     * data_processing_options_state
     */
    private static void setAdjustFacebookLDU() {
        // With null for the enabled flag, the event carries only the two granular data-processing
        // options read from config, without switching sharing on or off.
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(null);
        String country = NotifyCallback.getConfigValue(ADJUST_MODULE, DATA_PROCESSING_OPTIONS_COUNTRY);
        String state = NotifyCallback.getConfigValue(ADJUST_MODULE, DATA_PROCESSING_OPTIONS_STATE);
        adjustThirdPartySharing.addGranularOption("facebook", "data_processing_options_country", country);
        adjustThirdPartySharing.addGranularOption("facebook", "data_processing_options_state", state);
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    /**
     * 设置地址
     */
    private static void setAdjustUrlStrategy(AdjustConfig config) {
        // An empty value or "0" keeps Adjust's default endpoints. Any other value picks a domain
        // through getUrlStrategy: "2" gives the Turkey domain, and "3" or "9" gives the US one.
        String isStrategy = NotifyCallback.getConfigValue(ADJUST_MODULE, IS_STRATEGY);
        if (!TextUtils.isEmpty(isStrategy) && !TextUtils.equals(isStrategy, "0")) {
            PelriVexLog.i("setAdjustUrlStrategy : " + isStrategy);
            config.setUrlStrategy(Arrays.asList(getUrlStrategy(isStrategy)), true, true);
        }
    }

    /**
     * adjust设置监听归因回调
     */
    private static void setAdjustAttribute(AdjustConfig config) {
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Each attribution change is pushed to ReportUtils as the media id; adjustNetwork
                // is left unchanged.
                ReportUtils.getInstance().setMediaid(getAttributionReadNetwork(attribution));
            }
        });
    }

    /**
     * 官包将归因修改为 Official APK，华为渠道将归因修改为 Huawei
     */
    private static String getAttributionReadNetwork(AdjustAttribution attribution) {
        // Precedence: the attribution's own network first, then the first channel check, then the
        // second, which wins if both checks are true. A null attribution or an empty network
        // yields "-1" unless a channel label replaces it.
        String network = "-1";
        if (attribution != null && !TextUtils.isEmpty(attribution.network)) {
            network = attribution.network;
        }

        if (ChannelUtils.isMyCardPackage()) {
            network = "Official APK";
        }

        if (ChannelUtils.isHuaweiChannel()) {
            network = "Huawei";
        }
        return network;
    }

    /**
     * adjust设置deeplink
     */
    private static void setDeepLink(AdjustConfig config) {
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                // Only the scheme is logged. Returning false tells Adjust not to open the deferred
                // link itself.
                PelriVexLog.i("adjust deep link : " + uri.getScheme());
                return false;
            }
        });
    }

    /**
     * 归因上报的收益数据
     *
     * @param params    原始数据
     * @param eventName 事件名称
     * @param currency  货币类型
     * @param revenue   支付费用
     * @param paramsStr 其他参数
     */
    public void reportRevenue(PelriVexBaseParams params, String eventName, String currency, String revenue, String paramsStr) {
        // An empty or null event name is rejected before any Adjust object is built.
        if (TextUtils.isEmpty(eventName)) {
            PelriVexLog.e("eventName is null");
            return;
        }
        PelriVexLog.i("this report data. eventName : " + eventName + "  currency : " + currency + "  revenue : " + revenue + "  params : " + paramsStr);
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        setParams(adjustEvent, paramsStr);
        // revenue must be a numeric string such as "4.99". Double.parseDouble throws on null or
        // non-numeric text, and the event is then never tracked.
        adjustEvent.setRevenue(Double.parseDouble(revenue), currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 设置额外参数
     */
    public void setParams(AdjustEvent adjustEvent, String paramsStr) {
        // A null or empty paramsStr adds nothing. Each top-level key becomes a callback parameter
        // holding its optString text, so {"level":3} adds level="3". Malformed JSON only prints
        // the stack trace, and the caller still tracks the event without parameters.
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                JSONObject jb = new JSONObject(paramsStr);
                Iterator<String> iterator = jb.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jb.optString(key);
                    adjustEvent.addCallbackParameter(key, value);
                    PelriVexLog.i("params . key : " + key + "  value : " + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报注册登陆等已知参数事件
     *
     * @param params    原始数据
     * @param eventName 事件名称
     * @param paramsStr 其他参数
     */
    public void reportEvent(PelriVexBaseParams params, String eventName, String paramsStr) {
        if (TextUtils.isEmpty(eventName)) {
            PelriVexLog.e("eventName is null");
            return;
        }
        PelriVexLog.i("this report data. eventName : " + eventName + "  params : " + paramsStr);
        AdjustEvent adjustEvent = new AdjustEvent(eventName);
        setParams(adjustEvent, paramsStr);
        // Unlike reportRevenue, no revenue is attached; only the name and callback parameters are
        // sent.
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * 获取adjust的adid
     */
    public static void getADID() {
        // The adid arrives asynchronously and is only written to the log; nothing reaches the
        // caller.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                PelriVexLog.e("adid : " + adid);
            }
        });
    }

    /**
     * 上报广告收益（基于adjust平台）
     *
     * @param adjustAdRevenueType  adjust平台设置的类型枚举
     * @param impressionCount      广告展示次数
     * @param currency             收益货币
     * @param revenue              收益
     * @param revenueNetwork       网络
     * @param revenueUnit          adUnit
     * @param revenuePlacement     广告位置
     * @param params               其他信息
     */
    public static void setAdRevenue(int adjustAdRevenueType, int impressionCount, String currency, String revenue,
                                    String revenueNetwork, String revenueUnit, String revenuePlacement, String params) {
        PelriVexLog.i("setAdRevenue  type : " + adjustAdRevenueType + " count : " + impressionCount + " currency : " + currency + " revenue : " + revenue
                + " channel : " + revenueNetwork + " unitId : " + revenueUnit + " placement : " + revenuePlacement + " params : " + params);
        // The source is chosen from the type code by getAdjustAdRevenue before any other field is
        // set.
        AdjustAdRevenue adjustAdRevenue = getAdjustAdRevenue(adjustAdRevenueType);
        // Same parsing rule as reportRevenue: a non-numeric revenue throws here, and nothing is
        // tracked.
        adjustAdRevenue.setRevenue(Double.parseDouble(revenue), currency);
        adjustAdRevenue.setAdImpressionsCount(impressionCount);
        adjustAdRevenue.setAdRevenueNetwork(revenueNetwork);
        adjustAdRevenue.setAdRevenueUnit(revenueUnit);
        adjustAdRevenue.setAdRevenuePlacement(revenuePlacement);
        // Same JSON-to-callback-parameter loop as setParams, but it targets the ad revenue object.
        // Malformed JSON leaves the object without parameters, and it is still tracked.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject jb = new JSONObject(params);
                Iterator<String> iterator = jb.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jb.optString(key);
                    adjustAdRevenue.addCallbackParameter(key, value);
                    PelriVexLog.i("params . key : " + key + "  value : " + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    /**
     * adjust gdpr用户取消授权
     */
    public static void gdprForgetMe() {
        PelriVexLog.i("gdprForgetMe");
        Adjust.gdprForgetMe(PelriVexSDK.getSDKActivity());
    }

    /**
     * Adjust第三方共享接口中的数据（基于Adjust内部的PartnerID）
     *
     * @param isEnableSharing 是否允许PartnerID共享数据
     * @param sharingPartner  允许共享的PartnerID
     * @param key             参数的key
     * @param value           参数的value
     */
    public static void trackThirdPartySharing(boolean isEnableSharing, String sharingPartner, String key, String value) {
        PelriVexLog.i("trackThirdPartySharing flag : " + isEnableSharing + " var1 : " + sharingPartner + " var2 : " + key + " var3 : " + value);
        // Each call sends one sharing event, carrying the enabled flag and one granular option for
        // the given partner.
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(isEnableSharing);
        adjustThirdPartySharing.addGranularOption(sharingPartner, key, value);
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    /**
     * 上报用户的数据追踪授权状态
     *
     * @param optionIn 是否允许用户追踪SDK的某些数据
     */
    public static void trackMeasurementConsent(boolean optionIn) {
        PelriVexLog.i("trackMeasurementConsent : " + optionIn);
        // The flag is passed straight to Adjust, with no init check.
        Adjust.trackMeasurementConsent(optionIn);
    }

    /**
     * 设置地址策略
     *
     * @param isStrategy 1 欧盟  2 土耳其  其他 美国
     */
    public static String getUrlStrategy(String isStrategy) {
        // The US domain is the fallback: "1" and "2" override it, while "3" and every unknown
        // string keep it. A null argument would throw from the string switch, but
        // setAdjustUrlStrategy only calls this with a non-empty value.
        String strategy = "us.adjust.com";
        switch (isStrategy) {
            case "1":
                strategy = "eu.adjust.com";
                break;
            case "2":
                strategy = "tr.adjust.com";
                break;
            case "3":
            default:
                break;
        }
        return strategy;
    }

    /**
     * 获取 广告来源
     */
    public static AdjustAdRevenue getAdjustAdRevenue(int adjustAdRevenueType) {
        String source;
        // Codes 1 to 4 each map to one mediation source. Any other code, such as 0 or 7, falls
        // back to the same source as 3.
        switch (adjustAdRevenueType) {
            case 1:
                source = "applovin_max_sdk";
                break;
            case 2:
                source = "mopub";
                break;
            case 3:
                source = "admob_sdk";
                break;
            case 4:
                source = "ironsource_sdk";
                break;
            default:
                source = "admob_sdk";
                break;
        }
        return new AdjustAdRevenue(source);

    }

    /**
     * Returns "-1" until the attribution read started in init has answered.
     */
    public static String getAdjustNetwork() {
        return adjustNetwork;
    }
}
