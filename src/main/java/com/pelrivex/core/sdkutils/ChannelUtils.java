package com.pelrivex.core.sdkutils;

import com.pelrivex.base.tools.SDKBaseInit;

public class ChannelUtils {

    /**
     * True when GHConfig.ini names the Huawei channel (CHANNEL_NAME, any case).
     */
    public static boolean isHuaweiChannel() {
        return "huawei".equalsIgnoreCase(SDKBaseInit.getInstance().getChannelName());
    }
}
