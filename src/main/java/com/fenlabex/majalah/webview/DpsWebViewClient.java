/*
 * Watches page events of the app's web views to route custom navigation links and to inject
 * JavaScript bridge scripts read from the app's assets. shouldOverrideUrlLoading sends navto and
 * goto links to the NavigationController and blocks URIs that UriUtils.isResolvableUri rejects.
 * onPageStarted injects an early script, and onPageFinished injects three more and then notifies
 * the DpsAbstractWebView. about:blank is skipped in both.
 */
package com.fenlabex.majalah.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.common.io.Closer;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.UriUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public class DpsWebViewClient extends WebViewClient {
    @Inject NavigationController _navigationController;
    @Inject NetworkUtils        _networkUtils;

    /**
     * Injection happens here, so a plain new DpsWebViewClient() gets both fields; the application
     * context must already be a MainApplication with its graph built.
     */
    public DpsWebViewClient() {
        ((MainApplication)MainApplication.getAppContext()).
                getApplicationGraph().inject(this);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        boolean result = true;
        final Uri uri = Uri.parse(url);
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW,"shouldOverrideUrlLoading TRUE for: %s", url);
        } else  if("navto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleNavToUri(uri);
        } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
            _navigationController.handleGoToUri(uri);
        } else {
            DpsLog.d(DpsLogCategory.WEBVIEW,"shouldOverrideUrlLoading FALSE for: %s", url);

            result = false;
        }

        return result;
    }

    @Override
    public void onReceivedError(WebView view,  int errorCode,
                                String description, String failingUrl) {
        DpsLog.e(DpsLogCategory.WEBVIEW, "Received Error [\"%d: %s\"] for url: %s",
                errorCode, description, failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted (WebView view, String url,	Bitmap favicon) {
        if (!url.equals("about:blank")) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "onPageStarted for url: %s", url);
            injectJavascript(view, readFile(view, "webview/adobe_event_bridge_early.js"));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "onPageFinished for url: %s", url);

        if (!url.equals("about:blank")) {
            // The placeholder becomes true below API 16 (JELLY_BEAN) and false otherwise, so on
            // API 15 the script sees true and on API 19 false. The cast below requires the view to
            // be a DpsAbstractWebView.
            final String webViewEventJS = readFile(view,"webview/adobe_event_bridge.js");
            //set api level flag
            injectJavascript(view,
                    webViewEventJS.replace("VALUE_FROM_JAVA__IS_API_15",
                            Boolean.toString(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)));
            injectJavascript(view, readFile(view,"webview/adobedps_walk_dom_elements.js"));
            injectJavascript(view, readFile(view,"webview/adobedps_new_windows.js"));
            ((DpsAbstractWebView) view).onPageFinished();
        }
    }

    @SuppressLint("NewApi")
    private void injectJavascript(WebView view, String toInject) {
        // Below API 19 (KITKAT) scripts run through a javascript: URL; newer versions use
        // evaluateJavascript with no result callback, which the lint suppression allows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {

            view.loadUrl("javascript:" + toInject);
        } else {
            view.evaluateJavascript(toInject, null);
        }
    }

    private String readFile(WebView view, String pathInAssets) {
        // Returns null after logging if the asset cannot be opened or read; the Closer closes the
        // stream on every path, and close failures are ignored.
        String result = null;
        Closer c = Closer.create();
        try {
            InputStream is = c.register(view.getContext().
                    getAssets().open(pathInAssets));
            result = CharStreams.toString(new InputStreamReader(
                    is, Charsets.UTF_8));
        } catch (IOException e) {
            DpsLog.e(DpsLogCategory.WEBVIEW, e, "Cannot read %s", pathInAssets);
        } finally {
            try {
                c.close();
            } catch (IOException e) {
                //ignore this
            }
        }
        return result;
    }
}
