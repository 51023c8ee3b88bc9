package com.fenlabex.majalah.webview;

import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.folioview.gesture.OnGestureListener;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field and method injections.
 */
public final class DpsWebViewGestureListener$$InjectAdapter extends Binding<DpsWebViewGestureListener>
        implements MembersInjector<DpsWebViewGestureListener> {
    private Binding<TrackerService> _trackerService;
    /**
     * This binding injects the superclass's own members, so fields declared there are filled too.
     */
    private Binding<OnGestureListener.SimpleOnGestureListener> supertype;

    public DpsWebViewGestureListener$$InjectAdapter() {
        super(null, "members/com.fenlabex.majalah.webview.DpsWebViewGestureListener", false, DpsWebViewGestureListener.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        _trackerService = (Binding<TrackerService>)linker.requestBinding(
                "com.fenlabex.majalah.analytics.TrackerService", DpsWebViewGestureListener.class);
        // The superclass is requested by its members key with flags that let it link even if it
        // declares no injected fields.
        supertype = (Binding<OnGestureListener.SimpleOnGestureListener>)linker.requestBinding(
                "members/com.fenlabex.majalah.folioview.gesture.OnGestureListener$SimpleOnGestureListener", DpsWebViewGestureListener.class, false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> dependencies) {
        dependencies.add(_trackerService);
        dependencies.add(supertype);
    }

    /**
     * Used internally to inject dependencies at run time.
     */
    @Override
    public void injectMembers(DpsWebViewGestureListener object) {
        object._trackerService = _trackerService.get();
        // This class's field is set first, then the superclass members; both need attach to have
        // run.
        supertype.injectMembers(object);
    }
}
