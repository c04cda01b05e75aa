/*
 * Bridges a JSON-based host layer to two payment SDKs. initPay initializes the native pay module
 * with numeric ids from a config, and pay sends it a trimmed order as a JSON string.
 * getInappItemsInfo asks the overseas pay SDK for product details and reshapes them into one JSON
 * object. Results return through IResultCallback, and exceptions are logged under "[XSDK]" rather
 * than rethrown.
 */
package com.seldenix.yw;

import android.app.Activity;
import android.util.Log;

import com.pelrivex.api.pay.PelriVexPayNative;
import com.ixlefen.overseaspay.api.YWSeasPay;
import com.ixlefen.overseaspay.biling.SkuDetails;
import com.ixlefen.overseaspay.callback.GetGooglePriceCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Adapter {

    public static boolean initPay(final Activity activity, final JSONObject cfg, final IResultCallback callback) {
        try {

            // optInt yields 0 when a key is absent or not numeric, so a missing id still reaches
            // init as 0.
            final int app_id = cfg.optInt("app_id");
            final int area_id = cfg.optInt("area_id");

            Log.v("[XSDK]", "PelriVexPayNative.init, app_id:" + app_id + ", area_id:" + area_id);
            PelriVexPayNative.init(app_id, area_id);
            // Success is reported with an empty object; if init throws, no callback fires and
            // false is returned.
            callback.onSuccess(new JSONObject());

            return true;
        } catch (Exception exception) {
            Log.v("[XSDK]", "Adapter.initPay " + exception.toString());
            exception.printStackTrace();
        }

        return false;
    }

    public static void pay(final Activity activity, final JSONObject pay_data) {
        try {

            Log.v("[XSDK]", "adapter_com google PelriVexPayNative.pay");
            // This mutates the caller's object, so openId and payWay are gone from it after the
            // call.
            pay_data.remove("openId");
            pay_data.remove("payWay");
            PelriVexPayNative.pay(pay_data.toString());
            Log.v("[XSDK]", "dopay sdk:" + pay_data.toString());
        } catch (Exception exception) {
            Log.v("[XSDK]", "Adapter.pay " + exception.toString());
            exception.printStackTrace();
        }
    }

    public static void getInappItemsInfo(final Activity activity, final List<String> product_ids, final IResultCallback cb) {
        Log.v("[XSDK]", "YWSeasPay.getInappItemsInfo");
        YWSeasPay.getInappItemsInfo(product_ids, new GetGooglePriceCallBack() {
            @Override
            public void updatePrices(Map<String, SkuDetails> map) {
                try {
                    JSONObject items = new JSONObject();
                    JSONArray js_items = new JSONArray();

                    // Items follow the map's iteration order, not the order of product_ids; an
                    // empty map yields {"items":[]}.
                    for (SkuDetails details : map.values()) {
                        JSONObject js_item = new JSONObject();
                        js_item.put("price", details.getmPrice());
                        js_item.put("itemType", details.getmItemType());
                        js_item.put("type", details.getmType());
                        js_item.put("productId", details.getmSku());
                        js_item.put("currency", details.getmPriceCurrencyCode());
                        js_item.put("title", details.getmTitle());
                        // Micros are millionths of the currency unit, so 1990000 means 1.99.
                        js_item.put("amountMicros", (double)details.getmPriceAmountMicros());
                        js_item.put("description", details.getmDescription());
                        js_items.put(js_item);
                    }

                    items.put("items", js_items);
                    cb.onSuccess(items);
                } catch (Exception exception) {
                    Log.v("[XSDK]", "Adapter.getInappItemsInfo " + exception.toString());
                    exception.printStackTrace();
                }
            }
            @Override
            public void onError(int code, String msg) {
                // SDK error codes and messages pass through unchanged.
                cb.onError(code, msg);
            }
        });
    }

    public static void refreshOrder() {
        Log.d("[XSDK]", "call YWSeasPay.notifyGoogleOrder");
        YWSeasPay.notifyGoogleOrder();
    }
}
