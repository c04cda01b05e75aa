/*
 * Sends the SDK's info and error messages to Android's log.
 */
package com.pelrivex.base;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class PelriVexLog {

    private static final String TAG = "PelriVex";

    public static void i(String msg) {
        // A null message is logged as the text "null".
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
