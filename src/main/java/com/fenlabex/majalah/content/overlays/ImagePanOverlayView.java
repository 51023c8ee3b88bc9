/*
 * Builds a pan-and-zoom image overlay: it picks the asset and starting viewport for the given
 * orientation, wraps the asset in a content view, and places that inside a ScrollView2D sized to
 * the overlay's bounds on the page. Raster assets get a single AssetView; PDF assets get a
 * CrossfadeView between a poster render and a viewport render of the same asset. The lifecycle
 * delegate forwards visibility events to the inner content. The overlay starts hidden. A single
 * tap shows it and enables panning. A double tap or loss of focus hides it and restores the scale
 * and scroll offsets computed in the constructor.
 */
package com.fenlabex.majalah.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.content.AssetView;
import com.fenlabex.majalah.content.CrossfadeView;
import com.fenlabex.majalah.content.IContent;
import com.fenlabex.majalah.content.LoadPriority;
import com.fenlabex.majalah.content.RendererFactory;
import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.foliomodel.Asset;
import com.fenlabex.majalah.foliomodel.ImagePanOverlay;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.PdfAsset;
import com.fenlabex.majalah.foliomodel.RasterAsset;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.folioview.controller.WindowLocation;
import com.fenlabex.majalah.folioview.view.ScrollView2D;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.model.Orientation;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import javax.inject.Inject;

public class ImagePanOverlayView implements IOverlayView{

    @Inject
    ViewFactory _viewFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    RendererFactory _rendererFactory;

    private final ScrollView2D _scrollView;
    private final ContentLifecycleDelegate _lifecycleDelegate;
    private final IContent _contentView;
    private final int _initialScrollX;
    private final int _initialScrollY;
    private final boolean _scalingEnabled;
    private final ImagePanOverlay _overlay;
    private final Article _article;

    public ImagePanOverlayView(Context context, final Article article, ImagePanOverlay overlay,
                               Orientation orientation, SignalFactory signalFactory) {
        // signalFactory is not checked and is passed on as given.
        if (context == null || article == null || overlay == null || orientation == null) {
            throw new IllegalArgumentException("Context, article, overlay, and orientation must not be null");
        }

        // Injection must come before the asset views and the scroll view are built, since those
        // steps use the injected factories and utils.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _article = article;
        _overlay = overlay;

        final Asset asset;
        final Rect initialViewport;
        switch (orientation) {
            case LANDSCAPE:
                asset = _overlay.landscapeAsset;
                // A missing viewport defaults to the whole asset, e.g. a 2000x1000 asset gives
                // Rect(0, 0, 2000, 1000).
                initialViewport = _overlay.landscapeInitialViewport == null ?
                        new Rect(0, 0, asset.size.width, asset.size.height) :
                        _overlay.landscapeInitialViewport;
                break;

            case PORTRAIT:
                asset = _overlay.portraitAsset;
                initialViewport = _overlay.portraitInitialViewport == null ?
                        new Rect(0, 0, asset.size.width, asset.size.height) :
                        _overlay.portraitInitialViewport;
                break;

            default:
                throw new IllegalArgumentException("Unexpected orientation: " + orientation);
        }

        // Any asset that is neither raster nor PDF makes construction fail.
        if (asset instanceof RasterAsset) {
            _contentView = new AssetView(context, asset,
                    _rendererFactory.rendererForAsset(article, asset), LoadPriority.ContentType.OVERLAY,
                    signalFactory);
        } else if (asset instanceof PdfAsset) {
            final AssetView posterView = new AssetView(context, asset,
                    _rendererFactory.rendererForAsset(article, asset), LoadPriority.ContentType.OVERLAY,
                    signalFactory);

            final AssetView assetView = new AssetView(context, asset,
                    _rendererFactory.rendererForPdfAsset(article, (PdfAsset)asset, true, true),
                    LoadPriority.ContentType.OVERLAY_VIEWPORT, signalFactory);
            // The crossfade uses the poster render at OVERLAY priority and the PDF viewport render
            // at OVERLAY_VIEWPORT priority.
            _contentView = new CrossfadeView(context, LoadPriority.ContentType.OVERLAY, null,
                    posterView, assetView, signalFactory, 200);
        } else {
            throw new IllegalArgumentException("Unhandled asset type " + asset);
        }

        // Readiness is always reported as FULL, whatever the inner content's state. Each proximity
        // callback runs the base behaviour first and then passes the same event to the content
        // view. onFocus does not show the overlay; only a tap does.
        _lifecycleDelegate = new OverlayLifecycleDelegate(this, null, signalFactory) {
            @Override public IContentLifecycle.ReadyState getReadyState() {
                return IContentLifecycle.ReadyState.FULL;
            }

            @Override public void onInView() {
                super.onInView();
                _contentView.getLifecycleDelegate().onInView();
            }

            @Override public void onNear(int pageOffset, WindowLocation windowLocation) {
                super.onNear(pageOffset, windowLocation);
                _contentView.getLifecycleDelegate().onNear(pageOffset, windowLocation);
            }

            @Override public void onFar(int pageOffset, WindowLocation windowLocation) {
                super.onFar(pageOffset, windowLocation);
                _contentView.getLifecycleDelegate().onFar(pageOffset, windowLocation);
            }

            @Override public void onOutside() {
                super.onOutside();
                _contentView.getLifecycleDelegate().onOutside();
            }

            @Override public void onExitFar() {
                super.onExitFar();
                _contentView.getLifecycleDelegate().onExitFar();
            }

            @Override public void onFocus() {
                super.onFocus();
            }

            @Override public void onUnfocus() {
                super.onUnfocus();
                // Losing focus hides the content and resets its zoom and scroll, so returning to
                // the page shows the starting view.
                setOverlayEnabled(false);
            }
        };

        _scrollView = _viewFactory.createScrollView(context);

        _scrollView.setContentDescription(_overlay.contentDescriptionForAutomation);

        // Gives the overlay's frame for this orientation; its size is the visible window that the
        // asset is panned within.
        final Rect overlayFrame = _folioViewUtils.getCurrentOverlayBounds(_overlay, orientation);

        // Set the *area* of the scroll view (e.g. ~ page size)
        final float overlayWidth = overlayFrame.width();
        final float overlayHeight = overlayFrame.height();
        // The scrollable area is the overlay frame, with the asset-to-frame ratio per axis; e.g. a
        // 2000x1000 asset in a 500x500 frame gives ratios 4 and 2.
        _scrollView.setDimensionsOfScrollableContent(ScrollView2D.SnappingType.NONE,
                overlayFrame.width(), asset.size.width / overlayWidth,
                overlayFrame.height(), asset.size.height / overlayHeight);

        // Calculate the zoom scales for the inner image. The min should fill the space of the
        // overlay; no scale goes above 1.
        final float minZoomScaleX = overlayWidth / asset.size.width;
        final float minZoomScaleY = overlayHeight / asset.size.height;
        // Taking the larger ratio makes the image cover the frame on both axes: for a 500x500
        // frame and a 2000x1000 asset, 0.25 and 0.5 give 0.5. An asset smaller than the frame
        // would give a value above 1, which the next line clamps to 1.
        final float minZoomScale = Math.max(minZoomScaleX, minZoomScaleY);
        final float initialZoomScale = Math.min(minZoomScale, 1f);
        final float maxZoomScaleX = overlayWidth / initialViewport.width();
        final float maxZoomScaleY = overlayHeight / initialViewport.height();
        // The initial viewport sets the deepest zoom, kept between initialZoomScale and 1. A
        // 1000x1000 viewport in a 500x500 frame gives 0.5. A 250x250 viewport gives 2, which is
        // clamped to 1.
        final float maxZoomScale = Math.min(Math.max(Math.max(maxZoomScaleX, maxZoomScaleY), initialZoomScale), 1f);

        _scrollView.addView(_contentView.getView(), 0, new RelativeLayout.LayoutParams(
                asset.size.width, asset.size.height));

        // When the starting scale is already 1 there is nothing to zoom, so scaling stays off. The
        // flag is kept so that enabling the overlay restores it.
        _scalingEnabled = initialZoomScale != 1.0f;
        _scrollView.setScalingEnabled(_scalingEnabled);
        _scrollView.setScalingLimits(initialZoomScale, 1.0f, maxZoomScale, true);
        // Double tap is handled by the gesture listener below to hide the overlay, so the scroll
        // view's own double-tap handling is turned off.
        _scrollView.setDoubletapEnabled(false);
        // Offsets the viewport origin by the anchor point scaled by (maxZoomScale - 1). For left
        // 100, a 500-wide frame, anchor x 0.5 and maxZoomScale 0.5, this gives 100 + 500 * 0.5 *
        // -0.5 = -25. The int cast truncates toward zero.
        _initialScrollX =
                (int) (initialViewport.left + overlayWidth * _overlay.anchorPoint.x * (maxZoomScale - 1));
        _initialScrollY =
                (int) (initialViewport.top + overlayHeight * _overlay.anchorPoint.y * (maxZoomScale - 1));

        _scrollView.setVerticalScrollBarEnabled(false);
        _scrollView.setHorizontalScrollBarEnabled(false);
        _scrollView.setGestureListener(new ScrollView2D.ScrollView2DGestureListener() {
            // A tap only shows a hidden overlay. While the overlay is visible, the tap is reported
            // as unhandled.
            @Override public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                if (_scrollView.getContentView().getVisibility() == View.INVISIBLE) {
                    setOverlayEnabled(true);
                    return true;
                } else {
                    return false;
                }
            }

            @Override public boolean onDoubleTap(MotionEvent motionEvent) {
                // Double tap is the only gesture here that hides the overlay, and it only acts
                // while the content is visible.
                if (_scrollView.getContentView().getVisibility() == View.VISIBLE) {
                    setOverlayEnabled(false);
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Starts hidden, which also applies the initial scale and scroll position before the view
        // is first shown.
        setOverlayEnabled(false);
    }

    @Override public View getView() {
        return _scrollView;
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        return _lifecycleDelegate;
    }

    /**
     * Layer type and memory estimate come from the inner content, not from the scroll view
     * wrapping it.
     */
    @Override public boolean setLayerType(int layerType) {
        return _contentView.setLayerType(layerType);
    }

    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        return _contentView.getMemoryEstimate(state);
    }

    @Override public Overlay getData() {
        return _overlay;
    }

    @Override public Article getArticle() {
        return _article;
    }

    /**
     * Visibility of the scroll view's content is the on/off state that both gesture callbacks
     * test. Enabling scales only if the constructor allowed it.
     */
    private void setOverlayEnabled(boolean enabled) {
        if (enabled) {
            _scrollView.getContentView().setVisibility(View.VISIBLE);
            _scrollView.setScrollingEnabled(true);
            _scrollView.setScalingEnabled(_scalingEnabled);
        } else {
            _scrollView.getContentView().setVisibility(View.INVISIBLE);
            _scrollView.setScrollingEnabled(false);
            _scrollView.setScalingEnabled(false);

            // Reset the overlay to its initial scale and scroll position.
            _scrollView.setScaleToDefault();
            _scrollView.finishAnimation();
            _scrollView.scrollToScaledPosition(_initialScrollX, _initialScrollY);
        }
    }
}
