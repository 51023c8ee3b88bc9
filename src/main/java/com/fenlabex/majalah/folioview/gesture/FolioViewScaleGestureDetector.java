package com.fenlabex.majalah.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Detects the pinch gestures of the reader and passes them to its {@link FolioViewGestureListener}.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        // The listener's onScaleBegin is what keeps lifting the fingers after a pinch from
        // swiping.
        super(context, listener);
    }
}
