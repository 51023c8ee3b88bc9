package com.fenlabex.majalah.folioview.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Interprets the gestures that {@link FolioViewGestureDetector} detects on the reader: swipes,
 * taps and pinches.
 */
@Singleton
public class FolioViewGestureListener extends OnGestureListener.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    @Inject
    public FolioViewGestureListener() {}

    /**
     * Called when the last finger leaves the display.
     *
     * @return true if the event was handled.
     */
    public boolean onUp(MotionEvent event) {
        throw new UnsupportedOperationException("see issue 6");
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        throw new UnsupportedOperationException("see issue 6");
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        throw new UnsupportedOperationException("see issue 6");
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        throw new UnsupportedOperationException("see issue 6");
    }
}
