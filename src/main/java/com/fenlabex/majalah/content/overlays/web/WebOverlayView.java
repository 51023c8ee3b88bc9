package com.fenlabex.majalah.content.overlays.web;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.content.overlays.OverlayLifecycleDelegate;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.WebviewOverlay;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.webview.DpsAbstractWebView;

/**
 * Web overlay: a web view showing the overlay's uri. It starts hidden; a page of the folio loads
 * by itself when the overlay comes in view, an http page when the overlay is tapped
 * ({@link com.fenlabex.majalah.webview.DpsWebViewGestureListener}). It is hidden and emptied again
 * when it goes out.
 */
public class WebOverlayView extends DpsAbstractWebView implements IOverlayView {

    /**
     * Analytics of the overlay's use.
     */
    public class Tracker {
        /**
         * Zero means not started. The time is wall clock milliseconds.
         */
        private long _startTime = 0;

        /**
         * Marks the start of the overlay's use, once until the overlay goes out.
         */
        public void trackStart(boolean autoStart) {
            // Further starts are ignored until trackEnd().
            if (_startTime == 0) {
                _startTime = System.currentTimeMillis();
                DpsLog.d(DpsLogCategory.OVERLAYS, "Web overlay '%s' started (auto: %s)", _overlay.id, autoStart);
            }
        }

        void trackEnd() {
            // An end without a start logs nothing.
            if (_startTime != 0) {
                DpsLog.d(DpsLogCategory.OVERLAYS, "Web overlay '%s' used for %d ms", _overlay.id,
                        System.currentTimeMillis() - _startTime);
                _startTime = 0;
            }
        }
    }

    private final Article _article;
    private final WebviewOverlay _overlay;
    private final Tracker _tracker = new Tracker();
    private final OverlayLifecycleDelegate _lifecycleDelegate;
    /**
     * Holds the overlay in its bounds. A hidden view gets no touches from its parent, so the holder
     * hands them on: a tap on the hidden overlay loads it.
     */
    private final FrameLayout _holder;

    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, SignalFactory signalFactory) {
        super(context, overlay.id);
        _article = article;
        _overlay = overlay;
        // Both the in-view load check and the memory estimate read visibility as the sign of a
        // shown page.
        setVisibility(INVISIBLE);
        _holder = new FrameLayout(context) {
            @Override public boolean onTouchEvent(MotionEvent event) {
                // The holder takes a touch only while the web view is not visible, and passes it
                // to the web view's own handler. A visible web view gets touches directly as the
                // holder's child.
                return WebOverlayView.this.getVisibility() != VISIBLE && WebOverlayView.this.onTouchEvent(event);
            }
        };
        _holder.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        _lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory) {
            // The page shows while the overlay loads.
            @Override public ReadyState getReadyState() {
                return ReadyState.FULL;
            }

            @Override protected void onLifecycleStateChanged() {
                if (getLifecycleState() == LifecycleState.IN_VIEW) {
                    // Only file uris load by themselves, and only when the page is not already
                    // shown. Tracking starts only if loading succeeds.
                    if (getVisibility() != VISIBLE && UriUtils.isFileUri(_overlay.uri) && loadContent()) {
                        _tracker.trackStart(true);
                    }
                } else if (getLifecycleState() == LifecycleState.OUTSIDE) {
                    // Only OUTSIDE empties the page; NEAR and FAR leave it as it is.
                    unloadContent();
                    _tracker.trackEnd();
                }
            }
        };
    }

    public Tracker getTracker() {
        return _tracker;
    }

    public WebviewOverlay getFolioOverlay() {
        return _overlay;
    }

    @Override protected Uri getContentUri() {
        return _overlay.uri;
    }

    /**
     * The overlay is always ready, so nothing waits for its page.
     */
    @Override protected void onReadyStateChanged() {
    }

    @Override public Overlay getData() {
        return _overlay;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public View getView() {
        // The holder, not the web view, is placed in the overlay's bounds.
        return _holder;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    @Override public boolean setLayerType(int layerType) {
        // This sets the layer type of the web view itself, not of the holder.
        setLayerType(layerType, null);
        return true;
    }

    /**
     * A shown page takes about its area in 32 bit pixels while it is in view or near.
     */
    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        boolean held = state == IContentLifecycle.LifecycleState.IN_VIEW || state == IContentLifecycle.LifecycleState.NEAR;
        // An 800×600 page counts as 800 × 600 × 4 = 1,920,000 bytes. It counts as 0 before layout,
        // while its size is 0.
        return held && getVisibility() == VISIBLE ? getWidth() * getHeight() * 4 : 0;
    }
}
