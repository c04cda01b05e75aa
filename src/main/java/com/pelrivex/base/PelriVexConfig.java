package com.pelrivex.base;

/**
 * Values sent with every request. APP_ID and the auth header come from GHConfig.ini and DEVICE_ID
 * from DeviceUtils; IntegrateApi sets them when the game starts the SDK.
 */
public class PelriVexConfig {

    public static final String SYSTEM = "android";
    public static final String X_SDK_VERSION = "1.0.0";

    public static String APP_ID = "";
    public static String AUTH_HEADER_KEY = "app-auth";
    public static String AUTH_HEADER_VALUE = "";
    public static String DEVICE_ID = "";
}
