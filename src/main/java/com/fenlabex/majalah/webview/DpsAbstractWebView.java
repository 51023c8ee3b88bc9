package com.fenlabex.majalah.webview;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.web.WebViewUtils;

import javax.inject.Inject;

/**
 * Base of the reader's web views (HTML tiles and web overlays). Loaded pages get the scripts of
 * {@link DpsWebViewClient}, whose touch events come back through {@link JavascriptEventHandler}.
 * The scripts reach the view as window.dpsWebView ({@link DpsWebViewJavascriptInterface}); taps
 * go to a {@link DpsWebViewGestureListener}.
 */
public abstract class DpsAbstractWebView extends WebView implements JavascriptEventHandler {
    /**
     * The name under which the page's scripts find {@link DpsWebViewJavascriptInterface}.
     */
    public static final String JS_INTERFACE_NAME = "dpsWebView";

    @Inject SignalFactory            _signalFactory;
    @Inject FolioViewGestureDetector _centralGestureDetector;
    @Inject FolioViewGestureListener _centralGestureListener;
    @Inject BackgroundExecutor       _backgroundExecutor;
    @Inject NetworkUtils             _networkUtils;
    @Inject WebViewUtils             _webViewUtils;

    private final GestureDetector _gestureDetector;
    private boolean _contentLoaded = false;
    private boolean _pageFinished = false;

    /**
     * @param webOverlayId the id of the web overlay shown, or null for an HTML tile
     */
    public DpsAbstractWebView(Context context, String webOverlayId) {
        super(context);
        // Fills the @Inject fields; this must come first, as the next lines use _webViewUtils.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _webViewUtils.enableJavascript(this);
        setWebViewClient(new DpsWebViewClient());
        // Registered before any page loads: Android exposes an added interface only to pages
        // loaded after the call.
        addJavascriptInterface(new DpsWebViewJavascriptInterface(this, webOverlayId), JS_INTERFACE_NAME);
        // Taps on this view go to its own listener, apart from the injected central detector.
        _gestureDetector = new GestureDetector(context, new DpsWebViewGestureListener(this));
    }

    /**
     * @return the page this view shows
     */
    protected abstract Uri getContentUri();

    /**
     * Called when the page's ready state changed.
     */
    protected abstract void onReadyStateChanged();

    /**
     * @return true once the page and its scripts are loaded
     */
    public boolean isPageFinished() {
        return _pageFinished;
    }

    /**
     * @return true from loadContent until unloadContent
     */
    protected boolean isContentLoaded() {
        return _contentLoaded;
    }

    /**
     * @return true when touches go to the page rather than to the reader
     */
    public boolean isUserInteractionEnabled() {
        return getVisibility() == VISIBLE;
    }

    /**
     * Starts loading the content and shows the view.
     * @return true if loading was started
     */
    public boolean loadContent() {
        final Uri uri = getContentUri();
        // Null URIs, and http(s) ones while offline, are refused; nothing changes and false is
        // returned.
        if (!UriUtils.isResolvableUri(uri, _networkUtils)) {
            DpsLog.w(DpsLogCategory.WEBVIEW, "Cannot load %s", uri);
            return false;
        }
        _contentLoaded = true;
        setVisibility(VISIBLE);
        loadUrl(uri.toString());
        return true;
    }

    /**
     * Drops the page and hides the view.
     */
    public void unloadContent() {
        _contentLoaded = false;
        stopLoading();
        loadUrl("about:blank");
        // Hiding also turns isUserInteractionEnabled off, so touches stop reaching the page.
        setVisibility(INVISIBLE);
        // The ready state is reported only when it changes; unloading a page that never finished
        // stays silent.
        if (_pageFinished) {
            _pageFinished = false;
            onReadyStateChanged();
        }
    }

    /**
     * Called by {@link DpsWebViewClient} once the page and its scripts are loaded.
     */
    public void onPageFinished() {
        _pageFinished = true;
        onReadyStateChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The own detector sees every touch, the WebView only while visible; either one handling
        // it counts.
        boolean handled = _gestureDetector.onTouchEvent(event);
        if (isUserInteractionEnabled()) {
            handled |= super.onTouchEvent(event);
        }
        return handled;
    }

    /**
     * A touch that the page consumed is not the reader's: the central gesture detector is told
     * whether it handles the pointer.
     */
    @Override
    public void onJSEvent(String eventType, int x, int y, int deltaX, int deltaY, boolean handled) {
        DpsLog.v(DpsLogCategory.WEBVIEW, "%s [%d, %d] handled by the page: %s", eventType, x, y, handled);
        // The reader takes the pointer only when the page did not consume the event.
        _centralGestureDetector.setDpsHandlingPointer(!handled);
    }

    /**
     * A move of the finger by (deltaX, deltaY) scrolls the page the other way.
     */
    @Override
    public boolean canScroll(int x, int y, int deltaX, int deltaY) {
        // A finger moving right (deltaX 5) needs content to the left: canScrollHorizontally(-5).
        // Zero deltas never count.
        return (deltaX != 0 && canScrollHorizontally(-deltaX)) || (deltaY != 0 && canScrollVertically(-deltaY));
    }
}
