/*
 * Reads and writes single values in one private SharedPreferences file. Each call opens it through
 * the given Context, so every caller reaches the same file.
 */
package com.pelrivex.base.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences file.
 */
public class GHSPUtils {

    private static final String FILE_NAME = "pelrivex_sdk";
    private static final GHSPUtils INSTANCE = new GHSPUtils();

    public static GHSPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        sp(context).edit().putString(key, value).apply();
    }
}
