/*
 * Loads every requested URL in the same WebView and returns true, so no link leaves it.
 */
package com.fenlabex.majalah.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppBrowserClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
