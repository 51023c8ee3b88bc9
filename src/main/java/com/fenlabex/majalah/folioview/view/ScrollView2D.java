package com.fenlabex.majalah.folioview.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;

/**
 * A view that scrolls and scales its single content view in both directions. The content is
 * pageWidth x pagesX by pageHeight x pagesY pixels at scale 1; scrolling is in scaled pixels. A
 * drag that moves the content is this view's, not the reader's: it clears the reader's
 * {@link FolioViewGestureDetector#isDpsHandlingPointer()}.
 */
public class ScrollView2D extends RelativeLayout {
    /**
     * How scrolling comes to rest.
     */
    public enum SnappingType {
        /** The whole content can be scrolled through. */
        NONE,
        /** Only the current page can be scrolled through; pages change by scrollToScaledPosition. */
        PAGE
    }

    /**
     * Receives the taps on the scroll view; returning true consumes the tap.
     */
    public interface ScrollView2DGestureListener {
        boolean onSingleTapConfirmed(MotionEvent motionEvent);

        boolean onDoubleTap(MotionEvent motionEvent);
    }

    private final OverScroller _scroller;
    private final GestureDetector _gestureDetector;
    private final ScaleGestureDetector _scaleDetector;
    private ScrollView2DGestureListener _gestureListener = null;
    private SnappingType _snappingType = SnappingType.NONE;
    private int _pageWidth = 0;
    private int _pageHeight = 0;
    private float _pagesX = 1;
    private float _pagesY = 1;
    private int _pageX = 0;
    private int _pageY = 0;
    private float _scale = 1;
    private float _minScale = 1;
    private float _defaultScale = 1;
    private float _maxScale = 1;
    private boolean _clamp = true;
    private boolean _scalingEnabled = true;
    private boolean _scrollingEnabled = true;
    private boolean _doubletapEnabled = true;

    public ScrollView2D(Context context, final FolioViewGestureDetector readerGestureDetector) {
        super(context);
        _scroller = new OverScroller(context);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch down stops a running fling, so the finger takes hold where the content
                // is.
                _scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (_scrollingEnabled) {
                    int x = getScrollX();
                    int y = getScrollY();
                    // The detector gives the previous position minus the current one, so adding it
                    // moves the content with the finger, held within the current bounds.
                    scrollWithinPage(x + (int) distanceX, y + (int) distanceY);
                    // Only a drag that actually moved the content takes it from the reader. At an
                    // edge the reader keeps the drag and can swipe.
                    if (x != getScrollX() || y != getScrollY()) {
                        readerGestureDetector.setDpsHandlingPointer(false);
                    }
                }
                return _scrollingEnabled;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (_scrollingEnabled) {
                    // The fling uses the same bounds as scrollWithinPage, so with page snapping it
                    // stays on the current page.
                    _scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                            minScroll(true), maxScroll(true), minScroll(false), maxScroll(false));
                    postInvalidateOnAnimation();
                }
                return _scrollingEnabled;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps go only to the listener; with no listener set they are not consumed.
                return _gestureListener != null && _gestureListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The listener is asked first; the built-in zoom runs only when the listener
                // declines.
                if (_gestureListener != null && _gestureListener.onDoubleTap(e)) {
                    return true;
                }
                if (_doubletapEnabled && _scalingEnabled) {
                    // Zooms in to the most at the tap, or back out to the default.
                    scaleTo(_scale > _defaultScale ? _defaultScale : _maxScale, e.getX(), e.getY(), true);
                    return true;
                }
                return false;
            }
        });
        _scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so it multiplies the
                // current scale. With limits 1 to 3 and no clamp, a pinch ranges from 0.5 to 6.
                float scale = _scale * detector.getScaleFactor();
                // Unclamped scaling may overshoot the limits while pinching, twice at most.
                scaleTo(Math.max(_minScale / 2, Math.min(scale, _maxScale * 2)),
                        detector.getFocusX(), detector.getFocusY(), _clamp);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // When the pinch ends, the scale returns within the limits; with clamping already
                // on, nothing changes.
                scaleTo(_scale, detector.getFocusX(), detector.getFocusY(), true);
            }
        });
    }

    /**
     * Sets the size of one page of the scrollable area and how many pages it spans in each
     * direction.
     */
    public void setDimensionsOfScrollableContent(SnappingType snappingType, int pageWidth, float pagesX,
            int pageHeight, float pagesY) {
        // Nothing is rescrolled here; the new bounds apply from the next scroll or scale.
        _snappingType = snappingType;
        _pageWidth = pageWidth;
        _pagesX = pagesX;
        _pageHeight = pageHeight;
        _pagesY = pagesY;
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        _scalingEnabled = scalingEnabled;
    }

    /**
     * @param clamp
     *            true to hold the scale within the limits while pinching; false lets a pinch go past
     *            them, coming back within them when it ends.
     */
    public void setScalingLimits(float minScale, float defaultScale, float maxScale, boolean clamp) {
        _minScale = minScale;
        _defaultScale = defaultScale;
        _maxScale = maxScale;
        _clamp = clamp;
        // Setting new limits always resets the content to the default scale.
        setScaleToDefault();
    }

    public void setDoubletapEnabled(boolean doubletapEnabled) {
        _doubletapEnabled = doubletapEnabled;
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        _scrollingEnabled = scrollingEnabled;
    }

    public void setGestureListener(ScrollView2DGestureListener listener) {
        _gestureListener = listener;
    }

    /**
     * @return the view being scrolled and scaled.
     */
    public View getContentView() {
        // Only child 0 is scaled and scrolled as the content.
        return getChildAt(0);
    }

    /**
     * @return the scale the content is shown at.
     */
    public float getScale() {
        return _scale;
    }

    public void setScaleToDefault() {
        // Focus (0, 0) keeps the top-left content point in place.
        scaleTo(_defaultScale, 0, 0, true);
    }

    /**
     * Ends any running fling or zoom animation.
     */
    public void finishAnimation() {
        // The scroll stays wherever the fling had reached.
        _scroller.forceFinished(true);
    }

    /**
     * Scrolls to the given position of the scaled content; with page snapping, the page whose
     * origin is nearest the position becomes the current page.
     */
    public void scrollToScaledPosition(int x, int y) {
        if (_snappingType == SnappingType.PAGE) {
            // The nearest page origin in scaled pixels wins: with a page width of 1000, scale 2
            // and x 3100, round(1.55) gives page 2.
            _pageX = page(x, _pageWidth, _pagesX);
            _pageY = page(y, _pageHeight, _pagesY);
        }
        scrollWithinPage(x, y);
    }

    private void scrollWithinPage(int x, int y) {
        scrollTo(Math.max(minScroll(true), Math.min(x, maxScroll(true))),
                Math.max(minScroll(false), Math.min(y, maxScroll(false))));
    }

    private int page(int position, int pageSize, float pages) {
        // A zero page size gives page 0 instead of dividing by zero.
        int page = pageSize == 0 ? 0 : Math.round(position / (pageSize * _scale));
        // A fractional page count rounds up: with 2.5 pages the pages are 0 to 2.
        return Math.max(0, Math.min(page, (int) Math.ceil(pages) - 1));
    }

    private int minScroll(boolean horizontal) {
        // With page snapping, the range starts at the current page's origin in scaled pixels.
        return _snappingType == SnappingType.PAGE
                ? (int) ((horizontal ? _pageX * _pageWidth : _pageY * _pageHeight) * _scale) : 0;
    }

    private int maxScroll(boolean horizontal) {
        float size = _snappingType == SnappingType.PAGE
                ? (horizontal ? _pageWidth : _pageHeight)
                : (horizontal ? _pageWidth * _pagesX : _pageHeight * _pagesY);
        // A page 1000 wide at scale 1.5 in an 800-pixel view gives 700. Content smaller than the
        // view gives 0, so it cannot scroll.
        int extent = (int) (size * _scale) - (horizontal ? getWidth() : getHeight());
        return minScroll(horizontal) + Math.max(0, extent);
    }

    /**
     * Scales the content, keeping the content point under the focus where it is.
     */
    private void scaleTo(float scale, float focusX, float focusY, boolean clampToLimits) {
        if (clampToLimits) {
            scale = Math.max(_minScale, Math.min(scale, _maxScale));
        }
        float ratio = scale / _scale;
        _scale = scale;
        View content = getContentView();
        if (content != null) {
            // The pivot is at the top left, so the scaled content grows right and down from scroll
            // origin 0.
            content.setPivotX(0);
            content.setPivotY(0);
            content.setScaleX(scale);
            content.setScaleY(scale);
        }
        // This keeps the content point under the focus fixed. With scroll 100, focus 200 and ratio
        // 2, the point at 300 moves to 600, and the new scroll is 400.
        scrollWithinPage((int) ((getScrollX() + focusX) * ratio - focusX),
                (int) ((getScrollY() + focusY) * ratio - focusY));
    }

    /**
     * The content keeps the size its layout params give, however large; it is not fitted to this
     * view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This view takes the size its parent allows, whatever its content's size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Negative sizes (MATCH_PARENT or WRAP_CONTENT) become this view's own size;
            // WRAP_CONTENT does not wrap.
            child.measure(MeasureSpec.makeMeasureSpec(params.width >= 0 ? params.width : getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(params.height >= 0 ? params.height : getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is laid out at the origin at its unscaled size; scaling is done only by
            // setScaleX and setScaleY.
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // A newly added content view takes the current scale at once.
        scaleTo(_scale, 0, 0, true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (_scalingEnabled) {
            _scaleDetector.onTouchEvent(event);
        }
        // While a pinch is in progress, the gesture detector gets no events, so a pinch neither
        // scrolls nor taps.
        if (!_scaleDetector.isInProgress()) {
            _gestureDetector.onTouchEvent(event);
        }
        // Always consumed, so the view keeps receiving the later events of a touch begun on it.
        return true;
    }

    @Override
    public void computeScroll() {
        // This is true while a fling runs, and each frame posts the next.
        if (_scroller.computeScrollOffset()) {
            scrollTo(_scroller.getCurrX(), _scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }
}
