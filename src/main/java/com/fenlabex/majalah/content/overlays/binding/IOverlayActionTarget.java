/*
 * A target runs an overlay action for the event type that caused it and reports the outcome
 * through the delegate's done or cancel.
 */
package com.fenlabex.majalah.content.overlays.binding;

import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.OverlayAction;

public interface IOverlayActionTarget {

    public interface ExecutionDelegate {
        void cancel();

        void done();
    }

    void executeAction(OverlayAction action, ExecutionDelegate delegate, OnEventOverlayBinding.Type cause);
}
