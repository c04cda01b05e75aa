package com.pelrivex.api.webview;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrivex.api.common.PelriVexSDK;

/**
 * Shows a web page in a WebView over the login screen (over the game when that is closed).
 */
public class PelriVexWebview {

    /**
     * screenOrientation is the game's (1 portrait, 2 landscape); the page takes it from the
     * activity under it, which already has it.
     */
    public static void openUrl(String url, String title, boolean showTitle, int screenOrientation, boolean fullScreen, boolean javaScriptEnabled) {
        Activity activity = PelriVexSDK.getmLoginActivity() != null ? PelriVexSDK.getmLoginActivity() : PelriVexSDK.getSDKActivity();
        Dialog dialog = new Dialog(activity, fullScreen ? android.R.style.Theme_Material_Light_NoActionBar_Fullscreen
                : android.R.style.Theme_Material_Light_Dialog);
        if (showTitle) {
            dialog.setTitle(title);
        }
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
        // Links open in this WebView, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.setContentView(webView);
        dialog.show();
    }
}
