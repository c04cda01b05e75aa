package com.pelrivex.core.sdkutils;

import android.net.Uri;

import java.util.Locale;

public class LanguageUtils {

    /**
     * The page in the device language: the url with a lang parameter, e.g. "...?lang=en".
     */
    public static String getLanguageUrl(String url) {
        return Uri.parse(url).buildUpon().appendQueryParameter("lang", Locale.getDefault().getLanguage()).build().toString();
    }
}
