/*
 * Gives the host app's version name from its build configuration.
 */
package com.pelrivex.base.tools;

import com.belneza.sg.doupo.BuildConfig;

public class AppTools {

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }
}
