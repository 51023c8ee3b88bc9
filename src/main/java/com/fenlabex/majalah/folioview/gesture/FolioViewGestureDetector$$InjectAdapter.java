/*
 * Builds FolioViewGestureDetector instances for Dagger's linker: attach resolves bindings for the
 * Context and the listener, getDependencies reports both, and get passes their values to the
 * constructor. attach must run before get or getDependencies, since both fields stay null until
 * then.
 */
package com.fenlabex.majalah.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FolioViewGestureDetector>} implementation which satisfies
 * dependencies.
 */
public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector>
        implements Provider<FolioViewGestureDetector> {

    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    /**
     * Creates a new binding to {@code FolioViewGestureDetector}.
     */
    public FolioViewGestureDetector$$InjectAdapter() {
        // The true flag marks this binding as a singleton, matching the class's @Singleton
        // annotation.
        super("com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector",
                "members/com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector", true,
                FolioViewGestureDetector.class);
    }

    /**
     * Links the bindings for this type's dependencies.
     */
    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding(
                "com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into getBindings and none into injectMembersBindings, because the detector
        // receives them only through its constructor.
        getBindings.add(context);
        getBindings.add(listener);
    }

    @Override
    public FolioViewGestureDetector get() {
        // Each call constructs a new detector from whatever the two linked bindings return at that
        // moment.
        return new FolioViewGestureDetector(context.get(), listener.get());
    }

}
