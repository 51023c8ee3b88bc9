package com.fenlabex.majalah.webview;

import android.content.Context;
import android.webkit.WebView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.web.WebViewUtils;

import javax.inject.Inject;

/**
 * Base of the reader's web views (HTML tiles and web overlays). Loaded pages get the scripts of
 * {@link DpsWebViewClient}, whose touch events come back through {@link JavascriptEventHandler}.
 */
public abstract class DpsAbstractWebView extends WebView implements JavascriptEventHandler {
    @Inject SignalFactory            _signalFactory;
    @Inject FolioViewGestureDetector _centralGestureDetector;
    @Inject FolioViewGestureListener _centralGestureListener;
    @Inject BackgroundExecutor       _backgroundExecutor;
    @Inject NetworkUtils             _networkUtils;
    @Inject WebViewUtils             _webViewUtils;

    public DpsAbstractWebView(Context context) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * @return true when touches go to the page rather than to the reader
     */
    public boolean isUserInteractionEnabled() {
        throw new UnsupportedOperationException("see issue 7");
    }

    /**
     * Starts loading the content and shows the view.
     * @return true if loading was started
     */
    public boolean loadContent() {
        throw new UnsupportedOperationException("see issue 7");
    }

    /**
     * Called by {@link DpsWebViewClient} once the page and its scripts are loaded.
     */
    public void onPageFinished() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override
    public void onJSEvent(String eventType, int x, int y, int deltaX, int deltaY, boolean handled) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override
    public boolean canScroll(int x, int y, int deltaX, int deltaY) {
        throw new UnsupportedOperationException("see issue 7");
    }
}
