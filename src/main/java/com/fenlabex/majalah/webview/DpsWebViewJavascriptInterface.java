/*
 * Bridges calls from page JavaScript into the app. openInNewWindow routes a URI by its scheme,
 * jsEvent forwards touch events to the JavascriptEventHandler given at construction, and
 * api15CanScroll asks that handler whether a scroll may proceed. Navigation and external-intent
 * work uses services injected from the application graph.
 */
package com.fenlabex.majalah.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.common.base.Strings;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.parser.OverlayType;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.utils.ExternalIntentHandler;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {
    @Inject NavigationController _navigationController;
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject ThreadUtils           _threadUtils;
    private JavascriptEventHandler _handler;
    private String                 _webOverlayId;

    public DpsWebViewJavascriptInterface(JavascriptEventHandler handler, String webOverlayId) {
        // Injection comes before the null check, so the graph is used even when construction then
        // fails; webOverlayId is not checked and may be null.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        if (handler == null) {
            throw new IllegalArgumentException("Handler cannot be null.");
        }

        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    /**
     * Opens a URI in a new window.
     * @param s The URI string to handle.
     */
    @JavascriptInterface
    public void openInNewWindow(String s) {
        if (!Strings.isNullOrEmpty(s)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", s);
            final Uri uri = Uri.parse(s);
            if("navto".equalsIgnoreCase(uri.getScheme())) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleNavToUri(uri);
                    }
                });
            } else if ("goto".equalsIgnoreCase(uri.getScheme())) {
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _navigationController.handleGoToUri(uri);
                    }
                });
            } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)) {
                _navigationController.handleUri(uri, true);
            } else {
                // Any other URI goes to an external activity, with analytics tagged by the overlay
                // id; a false return means nothing took it, and it is only logged.
                if (!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)) {
                    DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", s);
                }
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(
            String eventType,
            int x,
            int y,
            int deltaX,
            int deltaY,
            boolean handled) {

        DpsLog.d(DpsLogCategory.JS_BRIDGE, "received event! Type: [%s], " +
                        "Position: [%d, %d], consumed: %s",
                eventType, x, y, handled);
        _handler.onJSEvent(eventType, x, y, deltaX, deltaY, handled);
    }

    @JavascriptInterface
    public boolean api15CanScroll(
            int x,
            int y,
            int deltaX,
            int deltaY) {

        // The handler's answer is returned synchronously to the calling script.
        return _handler.canScroll(x, y, deltaX, deltaY);
    }
}
