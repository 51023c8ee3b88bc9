package com.fenlabex.majalah.folioview.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A view that scrolls and scales its single content view in both directions.
 */
public class ScrollView2D extends RelativeLayout {
    /**
     * How scrolling comes to rest.
     */
    public enum SnappingType {
        NONE
    }

    /**
     * Receives the taps on the scroll view; returning true consumes the tap.
     */
    public interface ScrollView2DGestureListener {
        boolean onSingleTapConfirmed(MotionEvent motionEvent);

        boolean onDoubleTap(MotionEvent motionEvent);
    }

    public ScrollView2D(Context context) {
        super(context);
    }

    /**
     * Sets the size of one page of the scrollable area and how many pages it spans in each
     * direction.
     */
    public void setDimensionsOfScrollableContent(SnappingType snappingType, int pageWidth, float pagesX,
            int pageHeight, float pagesY) {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setScalingEnabled(boolean scalingEnabled) {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setScalingLimits(float minScale, float defaultScale, float maxScale, boolean clamp) {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setDoubletapEnabled(boolean doubletapEnabled) {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setGestureListener(ScrollView2DGestureListener listener) {
        throw new UnsupportedOperationException("see issue 6");
    }

    /**
     * @return the view being scrolled and scaled.
     */
    public View getContentView() {
        throw new UnsupportedOperationException("see issue 6");
    }

    public void setScaleToDefault() {
        throw new UnsupportedOperationException("see issue 6");
    }

    /**
     * Ends any running fling or zoom animation.
     */
    public void finishAnimation() {
        throw new UnsupportedOperationException("see issue 6");
    }

    /**
     * Scrolls to the given position of the scaled content.
     */
    public void scrollToScaledPosition(int x, int y) {
        throw new UnsupportedOperationException("see issue 6");
    }
}
