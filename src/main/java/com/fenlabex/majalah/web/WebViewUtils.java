package com.fenlabex.majalah.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers shared by the web views of the reader.
 */
@Singleton
public class WebViewUtils {

    @Inject
    public WebViewUtils() {
    }

    /**
     * Lets the view run the page's scripts and read the folio's files.
     */
    public void enableJavascript(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage lets page scripts keep local storage; file access lets them load the folio's
        // local files.
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
