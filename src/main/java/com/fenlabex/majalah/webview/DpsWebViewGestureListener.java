/*
 * Handles taps on a DpsAbstractWebView. While the view is hidden, a confirmed single tap triggers
 * its content load, and for a web overlay with an http URI it records a URL click through the
 * injected TrackerService. Down events also start the overlay's tracker, and scrolling is passed
 * through unchanged.
 */
package com.fenlabex.majalah.webview;

import android.view.MotionEvent;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.analytics.UrlDestination;
import com.fenlabex.majalah.content.overlays.web.WebOverlayView;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.foliomodel.parser.OverlayType;
import com.fenlabex.majalah.folioview.gesture.OnGestureListener;
import com.fenlabex.majalah.utils.UriUtils;

import javax.inject.Inject;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    private final DpsAbstractWebView _dpsWebView;
    @Inject TrackerService _trackerService;

    DpsWebViewGestureListener(DpsAbstractWebView webView) {
        _dpsWebView = webView;
        // Injection runs after the view is stored; the graph fills _trackerService and the
        // supertype's members.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public boolean onDown(MotionEvent e){
        // The tracker starts before the visibility check, so it runs on every down event, hidden
        // or not. While the view is hidden the event is always claimed; once visible, the view's
        // interaction flag decides.
        if (_dpsWebView instanceof WebOverlayView) {
            ((WebOverlayView) _dpsWebView).getTracker().trackStart(false);
        }

        if (_dpsWebView.getVisibility() != DpsAbstractWebView.VISIBLE) {
            return true;
        }

        return _dpsWebView.isUserInteractionEnabled();
    }

    /**
     * Loads the _webview content if it is not visible yet.
     * @param e
     * @return true if the _webview was not visible
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        //trigger a load of the _webview if it has not been loaded yet
        if (_dpsWebView.getVisibility() != DpsAbstractWebView.VISIBLE) {
            // Returns true whenever the view was hidden, even if loadContent reports failure; the
            // click is recorded only after a successful load.
            if (_dpsWebView.loadContent()) {
                if (_dpsWebView instanceof WebOverlayView) {
                    WebviewOverlay overlay = ((WebOverlayView) _dpsWebView).getFolioOverlay();
                    if (UriUtils.isHttpUri(overlay.uri)) {
                        _trackerService.trackURLClicks(overlay.uri.toString(),
                                UrlDestination.IN_WEB_VIEWER, overlay.id, OverlayType.WEBVIEW);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D position) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]",position.x, position.y);
        // The position is returned as given, so scrolling is never limited here.
        return position;
    }
}
