package com.fenlabex.majalah.content.overlays;

import com.fenlabex.majalah.content.delegates.ContentLifecycleDelegate;
import com.fenlabex.majalah.signal.SignalFactory;

/**
 * Lifecycle delegate of an overlay view; parent is the overlay holding it, or null for an overlay
 * placed on the page itself.
 */
public class OverlayLifecycleDelegate extends ContentLifecycleDelegate {

    /**
     * The views here subclass this delegate anonymously to override its state callbacks.
     */
    public OverlayLifecycleDelegate(IOverlayView view, IOverlayView parent, SignalFactory signalFactory) {
        super(view, signalFactory);
    }
}
