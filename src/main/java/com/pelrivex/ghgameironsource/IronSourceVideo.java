/*
 * Sets up LevelPlay (IronSource) mediation for rewarded video and then loads and shows rewarded
 * ads on request, passing each ad lifecycle stage both to a reporting service and to the plugin
 * callback channel 1019. init must run first: it reads server_id into serverId, sets network
 * metadata and the user id, and flips isInitIronSource once the SDK answers. play parses its own
 * parameters into the shared info object, builds a LevelPlayRewardedAd on the main thread, and
 * shows the ad from the load callback. report reads both serverId from init and info from the
 * latest play, so the two calls share state through this singleton.
 */
package com.pelrivex.ghgameironsource;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrivex.api.common.PelriVexResult;
import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.PelriVexUserData;
import com.pelrivex.base.thread.ThreadPoolManager;
import com.pelrivex.base.tools.SDKBaseInit;
import com.pelrivex.core.PelriVexBaseParams;
import com.pelrivex.tools.NotifyCallback;
import com.pelrivex.tools.report.ReportUtils;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;
import com.unity3d.mediation.impression.LevelPlayImpressionData;
import com.unity3d.mediation.impression.LevelPlayImpressionDataListener;
import com.unity3d.mediation.rewarded.LevelPlayReward;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd;
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; reach it through getInstance so init and play work on the same serverId,
 * info and init flag.
 */
public class IronSourceVideo {
    public static final String IRON_SOURCE_MODULE = "IronSourceChannel";
    public static final String IRON_SOURCE_APP_KEY = "IRON_SOURCE_APP_KEY";
    public static final String IRON_SOURCE_UNIT_ID = "IRON_SOURCE_UNIT_ID";
    /**
     * IronSource是否初始化.
     */
    private boolean isInitIronSource = false;
    /**
     * Parsed parameters of the most recent play call; report also writes its event fields into
     * this same object.
     */
    private JSONObject info;
    /**
     * Taken from init's JSON and used in the user id and every report; stays null if init's JSON
     * fails to parse, which makes the user id read like "123_null".
     */
    private String serverId;

    private IronSourceVideo() {
    }

    /**
     * Holder idiom: the instance is created lazily and thread-safely by the class loader on the
     * first getInstance call.
     */
    private static class Holder {
        private static IronSourceVideo ironSourceVideo = new IronSourceVideo();
    }

    public static IronSourceVideo getInstance() {
        return Holder.ironSourceVideo;
    }

    /**
     * Becomes true only after onInitSuccess; it is reset to false on a failed init and stays false
     * when init returns early.
     */
    public boolean isInitIronSource() {
        return isInitIronSource;
    }

    public void init(final PelriVexBaseParams baseParams, String json){
        // Leaves without any callback when there is no SDK activity or rewarded video is turned
        // off, so no init result is sent to the caller in that case.
        if (PelriVexSDK.getSDKActivity() == null || !SDKBaseInit.getInstance().isShowRewardedVideo()) {
            PelriVexLog.i("IronSourceVideo sdk not init! isShowRewardedVideo is " + SDKBaseInit.getInstance().isShowRewardedVideo());
            return;
        }
        PelriVexLog.i("IronSource init :" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString yields an empty string when server_id is missing, giving a user id such as
            // "123_" for uid 123.
            serverId = jsonObject.optString("server_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Activity activity = PelriVexSDK.getSDKActivity();
        LevelPlay.validateIntegration(activity);

        IronSource.setAdaptersDebug(false);

        // Child-directed / COPPA flags for the mediated networks
        IronSource.setMetaData("AdMob_TFCD", "true");
        IronSource.setMetaData("Vungle_coppa", "true");
        IronSource.setMetaData("Mintegral_COPPA", "true");


        IronSource.setMetaData("AppLovin_AgeRestrictedUser", "false");
        IronSource.setMetaData("Pangle_COPPA", "1");
        IronSource.setMetaData("UnityAds_coppa", "true");
        // Facebook Audience Network Mixed Audience
        IronSource.setMetaData("META_Mixed_Audience", "true");
        // Reward callbacks are delivered on the client side
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

        LevelPlay.addImpressionDataListener(new LevelPlayImpressionDataListener() {
            @Override
            public void onImpressionSuccess(LevelPlayImpressionData impressionData) {
                PelriVexLog.i("onImpressionSuccess " + impressionData);
            }
        });


        PelriVexLog.i("IronSource init  uid " + PelriVexUserData.getInstance().getUid() + "_" + serverId);
        // The id joins uid and server with an underscore, for example uid 123 and server_id s1
        // give "123_s1"; the same value is passed again to the init request below.
        IronSource.setUserId(PelriVexUserData.getInstance().getUid() + "_" + serverId);

        // IronSource init
        String appKey = NotifyCallback.getConfigValue(IRON_SOURCE_MODULE, IRON_SOURCE_APP_KEY);


        // Only the rewarded format is registered through the legacy path, matching the
        // LevelPlayRewardedAd used in play.
        List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(
                LevelPlay.AdFormat.REWARDED
        );
        // The result arrives asynchronously in the listener; init itself returns before the SDK is
        // ready.
        LevelPlay.init(activity,
                new LevelPlayInitRequest.Builder(appKey)
                        .withLegacyAdFormats(legacyAdFormats)
                        .withUserId(PelriVexUserData.getInstance().getUid() + "_" + serverId)
                        .build(),
                new LevelPlayInitListener() {
                    @Override
                    public void onInitFailed(LevelPlayInitError error) {
                        PelriVexLog.i("IronSource Init failed");
                        isInitIronSource = false;
                    }

                    @Override
                    public void onInitSuccess(LevelPlayConfiguration config) {
                        PelriVexLog.i("IronSource Init success");
                        isInitIronSource = true;

                        PelriVexLog.i("IronSource advertisingId is  " + IronSource.getAdvertiserId(activity));
                        // Success reaches the caller with retCode 0; a failed init sends no
                        // callback at all, only a log line.
                        notifySuccess(baseParams.methodId, "init success!");
                    }
                });


        IronSource.shouldTrackNetworkState(activity, true);
    }

    /**
     * Each call builds a new rewarded ad object and loads it; showing happens from onAdLoaded, so
     * one call can produce several callbacks for the same methodId.
     */
    public void play(final PelriVexBaseParams baseParams, String playParams){
        PelriVexLog.i(playParams);
        try {
            info = new JSONObject(playParams);
        } catch (JSONException e) {
            e.printStackTrace();
            info = null;
        }
        // Without a placement nothing is reported or notified and the method just returns.
        if (info == null || TextUtils.isEmpty(info.optString("placement"))) {
            PelriVexLog.e("playParams is  null ,please check !!!");
            return;
        }
        // Clears parameters left over from a previous play before setting the uid for this one.
        IronSource.clearRewardedVideoServerParameters();
        final String server = info.optString("server_id");
        final String placement = info.optString("placement");
        report(null, "AdStart", 1);
        Map<String, String> parameters = new HashMap<>();
        // Here the server comes from the play parameters, not from init's serverId, so the two can
        // differ.
        parameters.put("uid", PelriVexUserData.getInstance().getUid() + "_" + server);
        IronSource.setRewardedVideoServerParameters(parameters);
        IronSource.setDynamicUserId(PelriVexUserData.getInstance().getUid() + "_" + server);

        // Creating, loading and showing the ad are done on the main thread; everything above runs
        // on the caller's thread.
        ThreadPoolManager.getInstance().runInMainThread(new Runnable() {
            @Override
            public void run() {
                String adUnitId = NotifyCallback.getConfigValue(IRON_SOURCE_MODULE, IRON_SOURCE_UNIT_ID);
                // This check sits outside the try below, so the exception is not caught inside
                // this runnable.
                if (TextUtils.isEmpty(adUnitId)) {
                    throw new RuntimeException("adUnitId is null ! please check GHConfig.ini.");
                }
                try {
                    LevelPlayRewardedAd mRewardedAd = new LevelPlayRewardedAd(adUnitId);
                    mRewardedAd.setListener(new LevelPlayRewardedAdListener() {
                        @Override
                        public void onAdLoaded(final LevelPlayAdInfo adInfo) {
                            // A loaded ad is shown only if it is ready and the placement is not
                            // capped; otherwise it stays unshown, yet AdAvailable is still
                            // reported and 190101 is still sent.
                            if (mRewardedAd.isAdReady() && !LevelPlayRewardedAd.isPlacementCapped(placement)) {
                                mRewardedAd.showAd(PelriVexSDK.getSDKActivity(), placement);
                            }
                            PelriVexLog.i("IronSource onAdAvailable " + adInfo.toString());
                            report(adInfo, "AdAvailable", 3);
                            notifySuccess(baseParams.methodId, 190101, "IronSource onAdAvailable", adInfo.toString());
                        }

                        @Override
                        public void onAdLoadFailed(LevelPlayAdError error) {
                            PelriVexLog.i("IronSource onAdUnavailable");
                            report(null, "AdUnavailable", 2);
                            // The load error's own code and message are not forwarded; the caller
                            // gets the core string resource with thirdCode 0 and an empty
                            // thirdMsg.
                            notifyError(baseParams.methodId, 190108,
                                    PelriVexSDK.getSDKActivity().getString(com.pelrivex.ghgamecore.R.string.str_code_video_play_error), 0, "");
                        }

                        @Override
                        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                            PelriVexLog.i("IronSource onAdOpened " + adInfo.toString());
                            report(adInfo, "AdOpened", 4);
                            notifySuccess(baseParams.methodId, 190103, "IronSource onAdOpened", adInfo.toString());
                        }

                        @Override
                        public void onAdRewarded(LevelPlayReward reward, LevelPlayAdInfo adInfo) {
                            PelriVexLog.i("IronSource onAdRewarded " + adInfo.toString() +"placement= " +adInfo.getPlacementName());
                            report(adInfo, "AdRewarded", 7);
                            // 190106 marks the reward; because client-side callbacks were enabled
                            // in init, this is where the caller learns the reward was earned.
                            notifySuccess(baseParams.methodId, 190106, "IronSource onAdRewarded", adInfo.toString());
                        }

                        @Override
                        public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo adInfo) {
                            PelriVexLog.i("IronSource onAdShowFailed " + error.toString() + " " + adInfo.toString());
                            report(adInfo, "AdShowFailed", 5);
                            // Unlike a load failure, a show failure forwards the mediation error
                            // code and message as thirdCode and thirdMsg.
                            notifyError(baseParams.methodId, 190104, "IronSource onAdShowFailed",
                                    error.getErrorCode(), error.getErrorMessage());
                        }

                        @Override
                        public void onAdClicked(LevelPlayAdInfo adInfo) {
                            PelriVexLog.i("IronSource onAdClicked " + adInfo.toString());
                            report(adInfo, "AdClicked", 6);
                            notifySuccess(baseParams.methodId, 190105, "IronSource onAdClicked", adInfo.toString());
                        }

                        @Override
                        public void onAdClosed(LevelPlayAdInfo adInfo) {
                            PelriVexLog.i("IronSource onAdClosed " + adInfo.toString());
                            report(adInfo, "AdClosed", 8);
                            notifySuccess(baseParams.methodId, 190107, "IronSource onAdClosed", adInfo.toString());
                        }

                        @Override
                        public void onAdInfoChanged(LevelPlayAdInfo adInfo) {
                        }
                    });

                    // The ad is shown from onAdLoaded once it is ready
                    mRewardedAd.loadAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Status numbers follow the order of the ad flow as used here: 1 start, 2 unavailable, 3
     * available, 4 opened, 5 show failed, 6 clicked, 7 rewarded, 8 closed.
     */
    private void report(LevelPlayAdInfo levelPlayAdInfo, String event, int status){
        try {
            // data is the same object as info, so these puts change info itself; keys are
            // overwritten on each event, and a call with null adInfo keeps any adInfo written by
            // an earlier call.
            JSONObject data = info;
            if (data == null) {
                data = new JSONObject();
            }
            data.put("event_type", "Adbehavior");
            data.put("event", event);
            data.put("serverId", serverId);
            data.put("status", status);
            data.put("date", PelriVexUserData.getInstance().getCurrentTime());
            data.put("uid", PelriVexUserData.getInstance().getUid());
            if(levelPlayAdInfo != null) {
                data.put("adInfo", levelPlayAdInfo.toString());
            }
            // Any exception from building or sending the report is only logged, so reporting never
            // stops the ad flow.
            ReportUtils.getInstance().reportRewardedVideoData(data, "Adbehavior", event);
        }catch (Exception e) {
            PelriVexLog.e(e.getMessage());
        }
    }
    // 成功回调
    public static void notifySuccess(int methodId, String retMsg){
        // Plain success result with retCode 0 and no extra JSON; used for the init result.
        PelriVexResult result = new PelriVexResult();
        result.methodId = methodId;
        result.retCode = 0;
        result.retMsg = retMsg;
        NotifyCallback.setPluginsCallbackResult(1019, methodId, result.getBaseJsonObject().toString());
    }

    /**
     * Success result carrying a lifecycle retCode such as 190103 for opened, with the ad info
     * string as extraJson.
     */
    public static void notifySuccess(int methodId, int retCode, String retMsg, String extraJson){
        PelriVexResult result = new PelriVexResult();
        result.methodId = methodId;
        result.retCode = retCode;
        result.retMsg = retMsg;
        result.extraJson = extraJson;
        NotifyCallback.setPluginsCallbackResult(1019, methodId, result.getBaseJsonObject().toString());
    }

    /**
     * Error result: retCode is the plugin's code, while thirdCode and thirdMsg carry the mediation
     * SDK's own error details.
     */
    public static void notifyError(int methodId, int retCode, String retMsg, int thirdCode, String thirdMsg){
        PelriVexResult result = new PelriVexResult();
        result.methodId = methodId;
        result.retCode = retCode;
        result.retMsg = retMsg;
        result.thirdCode = thirdCode;
        result.thirdMsg = thirdMsg;
        NotifyCallback.setPluginsCallbackResult(1019, methodId, result.getBaseJsonObject().toString());
    }
}
