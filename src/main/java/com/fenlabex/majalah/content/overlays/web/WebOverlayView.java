package com.fenlabex.majalah.content.overlays.web;

import android.content.Context;
import android.view.View;

import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.webview.DpsAbstractWebView;

/**
 * Web overlay: a web view showing the overlay's uri.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {

    /**
     * Analytics of the overlay's use.
     */
    public static class Tracker {
        /**
         * Marks the start of the overlay's use.
         */
        public void trackStart(boolean autoStart) {
            throw new UnsupportedOperationException("see issue 7");
        }
    }

    private final Article _article;
    private final WebviewOverlay _overlay;
    private final Tracker _tracker = new Tracker();

    public WebOverlayView(Context context, Article article, WebviewOverlay overlay) {
        super(context);
        _article = article;
        _overlay = overlay;
    }

    public Tracker getTracker() {
        return _tracker;
    }

    public WebviewOverlay getFolioOverlay() {
        return _overlay;
    }

    @Override public Overlay getData() {
        return _overlay;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public View getView() {
        return this;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public boolean setLayerType(int layerType) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        throw new UnsupportedOperationException("see issue 7");
    }
}
