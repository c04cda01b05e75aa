/*
 * Reads the channel settings and the auto-login switch from the config on each call. Nothing is
 * cached here.
 */
package com.pelrivex.base.tools;

import com.pelrivex.tools.NotifyCallback;

/**
 * The SDK's base settings, read from the BaseSetting section of GHConfig.ini.
 */
public class SDKBaseInit {

    private static final SDKBaseInit INSTANCE = new SDKBaseInit();

    public static SDKBaseInit getInstance() {
        return INSTANCE;
    }

    public boolean isAutoLogin() {
        // parseBoolean is true only for "true" in any case, so a missing key reads as false.
        return Boolean.parseBoolean(NotifyCallback.getConfigValue("BaseSetting", "AUTO_LOGIN"));
    }

    public String getChannelId() {
        return NotifyCallback.getConfigValue("BaseSetting", "CHANNEL_ID");
    }

    public String getChannelName() {
        return NotifyCallback.getConfigValue("BaseSetting", "CHANNEL_NAME");
    }
}
