/*
 * Applies common settings to a WebView: DOM storage on, three named JavaScript interfaces removed,
 * and password saving off. Remote debugging is turned on only in AppConfig's alternate mode and
 * only on API 19 and up, where that call exists. The view's context is then passed to AdHelper.
 */
package com.torlanix;

import android.os.Build;
import android.webkit.WebView;

import com.torlanix.referral.AdHelper;
import com.torlanix.module.config.AppConfig;

public final class WebViewUtils {
    public static final void setupWebView(WebView webView) {
        // A null view returns at once, before any setting or AdHelper call.
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            if (AppConfig.isAlternateMode()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        webView.getSettings().setDomStorageEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setSavePassword(false);
        AdHelper.setupAdContext(webView.getContext());
    }
}
