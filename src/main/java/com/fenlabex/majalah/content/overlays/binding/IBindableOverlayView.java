/*
 * Contract for overlay views that take part in bindings: they publish events and property changes
 * through signals, react to match results, and register or unregister their child views with an
 * OverlayBindingActionService.
 */
package com.fenlabex.majalah.content.overlays.binding;

import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.foliomodel.MatchOverlayBinding;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.signal.Signal;

public interface IBindableOverlayView extends IOverlayView {

    /**
     * Mutable payload naming a property and its new value, along with the view that emits it.
     */
    public static final class PropertyChange {
        public String name;
        public String value;
        public IBindableOverlayView view;

        public PropertyChange() {
        }
    }

    public static final class Event {
        public OnEventOverlayBinding.Type type;
        public IBindableOverlayView view;

        public Event() {
        }
    }

    Signal<Event> getEventSignal();

    Signal<PropertyChange> getPropertyChangeSignal();

    void handleMatch(MatchOverlayBinding match, boolean matched);

    void registerChildrenForBinding(OverlayBindingActionService service);

    void unregisterChildrenForBinding(OverlayBindingActionService service);
}
