package com.fenlabex.majalah.folioview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * FolioViewGestureDetector extends the basic GestureDetector, which triggers
 * onTouch, onFling and so on for a sequence of down, scroll (touch movement)
 * and up. It additionally feeds a scale gesture detector for pinch zooming and
 * offers queries that tell whether the scroll view is handling the current
 * pointer and whether a scale gesture is active.
 * 
 */
@Singleton
public class FolioViewGestureDetector extends GestureDetector {

    // ///////////////////////////////////
    /**
     * A connection to the listener that handles triggered gestures.
     */
    private FolioViewGestureListener _gestureListener;

    // ///////////////////////////////////
    /**
     * Stores if the reader itself handles the first finger that encounters the
     * display, so that it may swipe. It is set on ACTION_DOWN and cleared on
     * ACTION_UP or ACTION_CANCEL, and a view that takes the finger (a scroll view
     * that moves its content, a web view that handles the touch) clears it through
     * {@link #setDpsHandlingPointer(boolean) setDpsHandlingPointer}.
     */
    private boolean _dpsHandlingPointer = false;

    /**
     * True while a two-finger pinch is in progress, and for a short time after the finger lifts.
     */
    private boolean _isScaling = false;

    private Runnable _resetIsScaling = new Runnable() {

        @Override
        public void run() {
            _isScaling = false;
        }
    };

    /**
     * Shared so that a reset posted on ACTION_UP can be removed again on the
     * next ACTION_DOWN.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    /**
     * Needed to handle the pinch zoom gestures.
     */
    private FolioViewScaleGestureDetector _scaleGestureDetector;

    // ///////////////////////////////////
    /**
     * Constructor for this class. Besides passing the listener to the super
     * class, this detector keeps it to notify it of up events and to drive the
     * scale gesture detector.
     * 
     * @param context
     *            The context this detector works in.
     * @param listener
     *            The listener interpreting the detected gestures.
     * 
     * @throws IllegalArgumentException
     *             The listener must NOT be null.
     */
    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);

        // The listener is passed to super before this check can run, so a null listener only fails
        // here after the base constructor has finished.
        if (listener != null) {
            // Long press is off, so a held finger keeps producing scroll events instead of
            // stopping them with a long press.
            this.setIsLongpressEnabled(false);
            _gestureListener = listener;
            _scaleGestureDetector = new FolioViewScaleGestureDetector(context, _gestureListener);
        } else {
            throw new IllegalArgumentException("Listener must not be null.");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isHandled = false;

        /**
         * Calculate scalings
         */
        _scaleGestureDetector.onTouchEvent(event);

        /**
         * onTouchEvent(MotionEvent) is used for calling the handled methods by the
         * super class GestureDetector. If the detector finds a gesture it relays
         * the event to its listener, a FolioViewGestureListener.
         */
        if (_scaleGestureDetector.isInProgress() && event.getPointerCount() == 2) {
            _isScaling = true;
            isHandled = true;
        } else {
            isHandled |= super.onTouchEvent(event); // todo: if scaling is active,
                                                    // scrolling should be
                                                    // disabled
        }

        int action = event.getActionMasked();

        if (action == MotionEvent.ACTION_DOWN) {
            _dpsHandlingPointer = true;
            _isScaling = false;
            // A reset still pending from the previous gesture is dropped here; otherwise it could
            // fire during this new gesture and clear a flag it has just set.
            _handler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            // The base GestureDetector has no up callback, so the listener is told of ACTION_UP
            // directly and its result is merged into the return value.
            isHandled |= _gestureListener.onUp(event);
            _dpsHandlingPointer = false;

            // The flag stays true for 100 ms after the finger lifts, so callers that check
            // isScaling() while the last up of a pinch is processed still see the pinch as active.
            _handler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture releases the pointer and ends any pinch.
            _dpsHandlingPointer = false;
            _isScaling = false;
        }
        return isHandled;
    }

    // ///////////////////////////////////
    // ///////////// Getter & Setter /////////////
    // ///////////////////////////////////
    /**
     * @return Returns if the reader handles the first pointer to hit the
     *         display, i.e. no view inside it has taken that pointer.
     */
    public boolean isDpsHandlingPointer() {
        return _dpsHandlingPointer;
    }

    /**
     * @param dpsHandlingPointer
     *            Set this false if your view got the pointer that hit the display
     *            first and handled it, so the reader does not swipe with it. Set
     *            it true to leave the pointer to the reader.
     */
    public void setDpsHandlingPointer(boolean dpsHandlingPointer) {
        this._dpsHandlingPointer = dpsHandlingPointer;
    }

    /**
     * @return Whether the viewer is scaling
     */
    public boolean isScaling() {
        return _isScaling;
    }

}
