package com.fenlabex.majalah.folioview.gesture;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenlabex.majalah.folioview.controller.FolioViewController;
import com.fenlabex.majalah.folioview.controller.HudViewController;

import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * Interprets the gestures that {@link FolioViewGestureDetector} detects on the reader: a fling, or
 * a drag of at least {@link #SWIPE_DISTANCE} pixels, moves between pages and articles while no view
 * handles the finger ({@link FolioViewGestureDetector#isDpsHandlingPointer()}); a single tap
 * shows or hides the HUD. Pinches are scaled by the page's scroll view; here they only keep a
 * pinch from counting as a swipe or a tap.
 */
@Singleton
public class FolioViewGestureListener extends OnGestureListener.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * In pixels, compared with the larger of the absolute horizontal and vertical drags.
     */
    static final int SWIPE_DISTANCE = 100;

    @Inject
    Provider<FolioViewGestureDetector> _gestureDetector;

    private FolioViewController _folioViewController = null;
    private HudViewController _hudViewController = null;
    private float _dragX = 0;
    private float _dragY = 0;
    private boolean _swiped = false;

    @Inject
    public FolioViewGestureListener() {}

    /**
     * Sets what the gestures act on; null for both when the reader ends.
     */
    public void setControllers(FolioViewController folioViewController, HudViewController hudViewController) {
        _folioViewController = folioViewController;
        _hudViewController = hudViewController;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each new touch starts with no drag and no swipe.
        _dragX = 0;
        _dragY = 0;
        _swiped = false;
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The detector gives the previous position minus the current one, so the sums are the
        // start of the drag minus where the finger is now. A drag to the left is positive, towards
        // the next page.
        _dragX += distanceX;
        _dragY += distanceY;
        // Not consumed, so the drag is only summed here.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Fling velocity has the finger's own sign; it is negated to match the drag sums, so a
        // leftward fling also goes to the next page.
        return swipe(-velocityX, -velocityY);
    }

    /**
     * Called when the last finger leaves the display; a long enough drag that was not flung swipes.
     *
     * @return true if the event was handled.
     */
    public boolean onUp(MotionEvent event) {
        // A touch already swiped by a fling, or cancelled by a pinch, does not swipe again. A drag
        // of (-120, 30) goes to the previous page.
        return !_swiped && Math.max(Math.abs(_dragX), Math.abs(_dragY)) >= SWIPE_DISTANCE && swipe(_dragX, _dragY);
    }

    /**
     * Swipes along the greater of the two movements; positive is towards the next page.
     */
    private boolean swipe(float x, float y) {
        // At most one swipe per touch, and only while the reader itself handles the pointer.
        if (_swiped || _folioViewController == null || !_gestureDetector.get().isDpsHandlingPointer()) {
            return false;
        }
        _swiped = true;
        // A tie goes horizontal.
        if (Math.abs(x) >= Math.abs(y)) {
            _folioViewController.swipe(x > 0 ? 1 : -1, 0);
        } else {
            _folioViewController.swipe(0, y > 0 ? 1 : -1);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (_hudViewController == null) {
            return false;
        }
        if (_hudViewController.hudIsVisible()) {
            _hudViewController.hideHud();
        } else {
            _hudViewController.showHud();
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * A pinch ends any drag, so lifting the fingers does not swipe.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Setting the flag blocks both onUp and onFling for the rest of this touch.
        _swiped = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
