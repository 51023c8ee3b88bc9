package com.fenlabex.majalah.folioview.gesture;

import android.view.GestureDetector;

/**
 * A gesture listener that is also asked how much of a scroll it allows.
 */
public interface OnGestureListener extends GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

    /**
     * A position or distance in pixels.
     */
    public static class Vector2D {
        /**
         * Public, mutable fields.
         */
        public int x;
        public int y;
    }

    /**
     * @param position
     *            the scroll that is asked for.
     * @return the part of it that this listener allows.
     */
    public Vector2D allowScroll(Vector2D position);

    /**
     * Handles no gesture and allows every scroll; extend it and override what is needed.
     */
    public static class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener
            implements OnGestureListener {

        @Override
        public Vector2D allowScroll(Vector2D position) {
            // Returns the given instance itself, so the whole scroll is allowed.
            return position;
        }
    }
}
