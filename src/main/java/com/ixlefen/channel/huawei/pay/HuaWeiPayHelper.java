/*
 * Connects a game's purchase flow to the HMS in-app purchase client. pay stores the caller's
 * callback in RequestManager under a fresh order key and starts HuaWeiPayMainActivity, and
 * handlePayResult turns the intent that comes back into a HuaWeiPayResponse. queryPurchases pages
 * through owned purchases and passes each valid one to notifyHuaWeiPay. notifyHuaWeiPay routes by
 * item type into notifyPay, which reads the game order and role ids from the developer payload
 * before handing in-app orders to HuaWeiPayTask along with a hook that consumes the purchase
 * token. sendBroadcast reports results only to receivers in the host app's own package.
 */
package com.ixlefen.channel.huawei.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.tools.SDKBaseInit;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为支付接入帮助类
 */


public class HuaWeiPayHelper {

    private static final String TAG =  "HuaWeiPayHelper";

    /**
     * The activity is started with request code 60001, so its result returns to mActivity's
     * onActivityResult under that code; the order key travels as the "order_key" extra so the
     * activity can find the stored PayOrder.
     */
    public static void pay(Activity mActivity,
                           final PayGameOrderInfoBean payGameOrderInfoBean,
                           IYWPayCallBack payCallBack){
        // The key is generated and registered before the intent is built, so the extra always
        // names an order that is already in RequestManager.
        int payKey = RequestManager.getInstance().generateOrderKey();
        RequestManager.getInstance().putOrder(payKey, new PayOrder(payCallBack));
        Intent intent = new Intent(mActivity,HuaWeiPayMainActivity.class);
        intent.putExtra("ywGoodsRequest",payGameOrderInfoBean);
        intent.putExtra("order_key",payKey);
        mActivity.startActivityForResult(intent,60001);
    }

    /**
     * A return code of 0 stays 0 only if the parsed data has purchase state 0 and a non-empty
     * token. For example, code 0 with an empty token becomes -10001 with null purchase data. Any
     * non-zero code from HMS passes through unchanged with null data, and its message comes from
     * ExceptionHandle.
     */
    public static HuaWeiPayResponse handlePayResult(Activity mActivity,int requestCode,int resultCode,Intent data) {
        InAppPurchaseData inAppPurchaseData = null;
        PurchaseResultInfo purchaseResultInfo =
                Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
        int returnCode = purchaseResultInfo.getReturnCode();
        if (returnCode == 0) {
            InAppPurchaseData purchaseData = getPurchaseData(purchaseResultInfo.getInAppPurchaseData(),
                    purchaseResultInfo.getInAppDataSignature());
            if (purchaseData != null && !TextUtils.isEmpty(purchaseData.getPurchaseToken())) {
                inAppPurchaseData = purchaseData;
            } else {
                //将结果设置为-10001，表示huawei返回的order为空
                returnCode = -10001;
            }
        }
        return new HuaWeiPayResponse(returnCode, ExceptionHandle.getMessage(returnCode), inAppPurchaseData);
    }

    /**
     * Result holder for one payment attempt: code 0 means success, 60000 means cancel, and every
     * other code, including -10001, counts as neither.
     */
    public static class HuaWeiPayResponse {
        private int code;
        private String msg;
        private InAppPurchaseData purchaseData;

        public boolean isSuccess(){
            return code == 0;
        }

        public boolean isCancel(){
            return code == 60000;
        }

        public HuaWeiPayResponse(int code, String msg, InAppPurchaseData purchaseData) {
            this.code = code;
            this.msg = msg;
            this.purchaseData = purchaseData;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public InAppPurchaseData getPurchaseData() {
            return purchaseData;
        }

        public void setPurchaseData(InAppPurchaseData purchaseData) {
            this.purchaseData = purchaseData;
        }
    }


    /**
     * 恢复未领取奖励.
     */
    public static void queryPurchases(Activity mActivity) {
        // Starts at the first page, because a null continuation token asks for results from the
        // beginning.
        queryPurchases(mActivity, null);
    }

    /**
     * Each call handles one page of owned purchases of type 0 and then calls itself with the next
     * continuation token, so paging stops once HMS returns an empty token.
     */
    private static void queryPurchases(final Activity mActivity, final String continuationToken) {
        final IapClient iapClient = Iap.getIapClient(mActivity);
        IapRequestHelper.obtainOwnedPurchases(iapClient, 0, continuationToken,
                new IapApiCallback<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        if (result == null) {
                            PelriVexLog.e(TAG, " result is null");
                            return;
                        }
                        PelriVexLog.e(TAG, "obtainOwnedPurchases, success");

                        if (result.getInAppPurchaseDataList() != null) {
                            List<String> list = result.getInAppPurchaseDataList();
                            List<String> signatures = result.getInAppSignature();
                            // Data strings and signatures are paired by index, so both lists must
                            // be the same length. Entries that fail to parse or whose state is not
                            // 0 are skipped, and each entry that is kept is re-notified with
                            // payChannel 1 and isOrderToServer true.
                            for (int i = 0; i < list.size(); i++) {
                                InAppPurchaseData purchaseData = getPurchaseData(list.get(i),
                                        signatures.get(i));
                                if (purchaseData != null) {
                                        YWPurchase purchase =YWPurchase.PurchaseBuilder.buildPurchase(convertHuaWei2LocalItemType(purchaseData.getPurchaseType()),
                                                purchaseData.getOrderID(),purchaseData.getPurchaseToken(),purchaseData.getDeveloperPayload());
                                        notifyHuaWeiPay(1,purchase,iapClient,true);
                                }
                            }
                        }

                        // The next page is requested only after every entry on this page has been
                        // dispatched.
                        if (!TextUtils.isEmpty(result.getContinuationToken())) {
                            queryPurchases(mActivity, result.getContinuationToken());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure is only logged, so any pages after this one are not fetched in
                        // this pass.
                        PelriVexLog.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                    }
                });
    }


    /**
     * 解析PurchaseData
     */
    private static InAppPurchaseData getPurchaseData(String inAppPurchaseDataStr, String inAppDataSignature) {
        // Returns null when the purchase state is not 0. If the constructor throws, the bean is
        // still null, so a malformed string also gives null.
        InAppPurchaseData inAppPurchaseDataBean = null;
        try {
            inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
            int status = inAppPurchaseDataBean.getPurchaseState();
            if (status != 0) {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inAppPurchaseDataBean;
    }


    /**
     * 通知华为充值结果.
     */
    public static void notifyHuaWeiPay(int payChannel,YWPurchase purchase,final IapClient iapClient,
                                        boolean isOrderToServer) {
        // "subs" goes to notifySubPay, which uses channel 2 and no consume hook. "inapp" goes to
        // notifyInappPay with a hook that consumes the purchase. Any other item type is ignored.
        String itemType = purchase.getItemType();
        if(("subs").equals(itemType)){
            HuaWeiPayHelper.notifySubPay(isOrderToServer, purchase);
        }else if(("inapp").equals(itemType)){
            HuaWeiPayHelper.notifyInappPay(isOrderToServer, purchase, payChannel, new IConsumePurchase() {
                @Override
                public void consumePurchase(YWPurchase purchase, final OnConsumeListener onConsumeListener) {
                    // Consumes by the purchase token and passes the outcome to the listener,
                    // checking for null first so callers can leave it out.
                    IapRequestHelper.consumeOwnedPurchase(iapClient, purchase.getToken(), new IapApiCallback<ConsumeOwnedPurchaseResult>() {
                        @Override
                        public void onSuccess(ConsumeOwnedPurchaseResult result) {
                            //消耗结果通知
                            if(onConsumeListener != null){
                                onConsumeListener.onSuccess(result);
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            if(onConsumeListener != null){
                                onConsumeListener.onFail(e);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取华为内购信息
     */
    public static void getHuaWeiInappItemsInfo(Activity mActivity, List<String> skuList,
                                               final IOverSeasApiCallBack<ProductInfoResult> callBack) {
        // Queries product details with type 0. A null result is reported through onFail, so
        // callBack.onSuccess never receives null.
        IapClient iapClient = Iap.getIapClient(mActivity);
        IapRequestHelper.obtainProductInfo(iapClient, skuList, 0,
                new IapApiCallback<ProductInfoResult>() {
                    @Override
                    public void onSuccess(ProductInfoResult result) {
                        PelriVexLog.e(TAG, "obtainProductInfo, success");
                        if (result == null) {
                            if (callBack != null) {
                                callBack.onFail(new Exception("result is null"));
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onSuccess(result);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PelriVexLog.e(TAG, "obtainProductInfo: " + e.getMessage());
                        if (callBack != null) {
                            callBack.onFail(e);
                        }
                    }
                });
    }


    public static void notifySubsOrder(final boolean isOrderToServer,
                                       final String orderId, final String originalJson,
                                       final String signature,
                                       final String gameOrderId, final String partnerRoleId,
                                       final int payChannel,final YWPurchase purchase,
                                       final IConsumePurchase consume) {
    }

    public static void notifySubPay(boolean isOrderToServer, YWPurchase purchase) {
        // Subscriptions always report channel 2, whatever channel the caller used, and carry no
        // consume hook.
        notifyPay(isOrderToServer, purchase, 2, null);
    }

    public static void notifyInappPay(boolean isOrderToServer, YWPurchase purchase, int payChannel, IConsumePurchase consumePurchase) {
        notifyPay(isOrderToServer, purchase, payChannel, consumePurchase);
    }

    /**
     * The developer payload is expected to be JSON whose "o" and "u" keys give the game order id
     * and the role id. For example, {"o":"A1","u":"R9"} gives gameOrderId "A1" and partnerRoleId
     * "R9". A missing or malformed payload leaves both ids empty, and the check below then drops
     * the purchase.
     */
    public static void notifyPay(boolean isOrderToServer, YWPurchase purchase, int payChannel, IConsumePurchase consumePurchase) {
        if (purchase == null) {
            return;
        }
        String gameOrderId = "";
        String partnerRoleId = "";
        if (!TextUtils.isEmpty(purchase.getDeveloperPayload())) {
            //解析developpayload并设置orderid与roleid
            try {
                JSONObject purchaseObject = new JSONObject(purchase.getDeveloperPayload());
                gameOrderId = purchaseObject.optString("o");
                partnerRoleId = purchaseObject.optString("u");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The purchase is logged and dropped if either id is empty or if the order id contains
        // "subs:".
        if (TextUtils.isEmpty(gameOrderId) ||
                TextUtils.isEmpty(partnerRoleId) || gameOrderId.contains("subs:")) {
            PelriVexLog.e("无法识别的订单.");
            return;
        }
        PelriVexLog.i("开始通知发货接口调用.");
        // getItemType must not be null here. Every type other than "subs" takes the in-app path.
        if(purchase.getItemType().equals("subs")){
            notifySubsOrder(isOrderToServer, purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature(), gameOrderId, partnerRoleId, payChannel, purchase, consumePurchase);
        }else{
            HuaWeiPayTask.notifyInAppOrder(isOrderToServer, purchase, gameOrderId, partnerRoleId, payChannel, consumePurchase);
        }
    }



    /**
     * Consume hook that notifyPay passes through to HuaWeiPayTask.notifyInAppOrder. The hook built
     * in notifyHuaWeiPay consumes the purchase token through IapRequestHelper.
     */
    public interface IConsumePurchase{
        void consumePurchase(YWPurchase purchase, OnConsumeListener onConsumeListener);
    }

    /**
     * Receives the outcome of a consume request, either the HMS result object or the exception it
     * failed with.
     */
    public interface OnConsumeListener<T>{
        void onSuccess(T obj);

        void onFail(Exception e);
    }

    public interface IPurchase{
        void purchase(String skuId, PayOrderInfoBean orderInfoBean, String subOffer);
    }

    /**
     * Passes an empty order id, so the broadcast carries no "orderId" extra.
     */
    public static void sendBroadcast(int state, int code, String msg) {
        sendBroadcast(state, code, msg, "");
    }

    /**
     * Nothing is sent when SDKBaseInit has no context. The state goes under "code" and the code
     * under "code2". Setting the package limits delivery to receivers inside this app.
     */
    public static void sendBroadcast(int state, int code, String msg, String orderId) {
        if (SDKBaseInit.getInstance().getContext() != null) {
            Intent intent = new Intent();
            intent.setAction("com.ixlefen.overseas.pay.result");
            intent.putExtra("code", state);
            intent.putExtra("code2", code);
            intent.putExtra("msg", msg);
            if (!TextUtils.isEmpty(orderId)) {
                intent.putExtra("orderId", orderId);
            }
            Log.d("sendBroadcast", SDKBaseInit.getInstance().getContext().getApplicationContext().getPackageName());
            intent.setPackage(SDKBaseInit.getInstance().getContext().getApplicationContext().getPackageName());
            SDKBaseInit.getInstance().getContext().getApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * Maps local pay types 1 and 3 to 0 and type 2 to 2; any other value returns -1.
     */
    public static int convert2HuaWeiPayType(int payType) {
        int type = -1;
        switch (payType) {
            case 1:
                type = 0;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 0;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Maps HMS item types back to local types: 2 gives "subs", and 0, 1 and any unknown value give
     * "inapp", so the result is never null.
     */
    public static String convertHuaWei2LocalItemType(int huaweiItemType){
        String type;
        switch (huaweiItemType){
            case 0:
            case 1:
                type = "inapp";
                break;
            case 2:
                type = "subs";
                break;
            default:
                type = "inapp";
                break;
        }

        return type;
    }

}
