/*
 * Provides a device identifier that stays stable across calls by caching the first one produced in
 * shared preferences under device_id. It also converts sp to pixels and makes a random SHA-256 hex
 * token. getDeviceId returns the cached value when there is one. Otherwise, depending on the
 * phone-state permission and the OS level, it takes an id from the telephony service or from
 * Settings.Secure.ANDROID_ID. It falls back to a random UUID when that id is empty, all zeros, or
 * the lookup fails, and writes the result back to the cache.
 */
package com.pelrivex.tools.device;

import static android.Manifest.permission.READ_PHONE_STATE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.pelrivex.api.common.PelriVexSDK;
import com.pelrivex.base.PelriVexLog;
import com.pelrivex.base.sp.GHSPUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Once stored, the value is returned without any new lookup, so a random UUID chosen once
     * stays in use until preferences are cleared.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Activity context) {
        String deviceId;
        deviceId = localDeviceId(context);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // With READ_PHONE_STATE granted, the telephony path is used. Without it, only ANDROID_ID
        // is tried, because reading the IMEI needs that permission.
        if (context.checkSelfPermission(READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = realGetDeviceId(context);
        } else {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = UUID.randomUUID().toString();
                }
            } catch (Exception e) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        // This final check covers every branch above: an id made only of zeros, matched by
        // ALL_ZEROS, is swapped for a random UUID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        } else {
            if (deviceId.matches(ALL_ZEROS)) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        // Caching here means later calls return this id through localDeviceId.
        writeData(context, deviceId);
        return deviceId;
    }

    private static final String ALL_ZEROS = "^0*$";

    private static void writeData(Context context, String deviceId) {
        GHSPUtils.getInstance().putString(context, "device_id", deviceId);
    }

    /**
     * Returns the cached id. If nothing is stored or the read throws, it returns the empty
     * default, which sends getDeviceId to a fresh lookup.
     */
    private static String localDeviceId(Context context) {
        String deviceId = "";
        try {
            deviceId = GHSPUtils.getInstance().getString(context, "device_id", "");
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            PelriVexLog.e(e.getMessage());
        }

        return deviceId;
    }

    /**
     * Above Android 9 (P) it uses ANDROID_ID, since regular apps cannot read the IMEI from Android
     * 10 on. On 9 and below it tries getImei, then getDeviceId, then a random UUID.
     */
    @SuppressLint("MissingPermission")
    private static String realGetDeviceId(Activity context) {
        String androidId;
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = UUID.randomUUID().toString();
                    }
                } else {
                    androidId = tm.getImei();
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = tm.getDeviceId();
                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = UUID.randomUUID().toString();
                    }
                }
            } else {
                androidId = UUID.randomUUID().toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            androidId = UUID.randomUUID().toString();
        }
        return androidId;
    }

    public static int SpToPx(int sp) {
        // Scales by density and the user's font scale and truncates, e.g. 12 at density 2.75 and
        // font scale 1 gives 33.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, PelriVexSDK.getSDKActivity().getResources().getDisplayMetrics());
    }

    /**
     * Hashes a fresh random UUID with SHA-256 and returns 64 lowercase hex characters, two per
     * byte. Each call gives a different value.
     */
    public static String generateHash() {
        String uuid = UUID.randomUUID().toString();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(uuid.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // 0xFF & b maps a negative byte into 0 to 255; for example, -1 becomes 255, which
                // gives "ff". A one-digit result, such as "a" for 10, gets a leading zero so that
                // every byte stays two characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
