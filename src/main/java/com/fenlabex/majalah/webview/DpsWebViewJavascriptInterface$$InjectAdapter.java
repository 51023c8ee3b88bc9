/*
 * Supplies a DpsWebViewJavascriptInterface with its navigation controller, external intent handler
 * and thread utilities from the Dagger graph. attach looks up each binding by type name,
 * getDependencies reports the three to the graph, and injectMembers copies an instance of each
 * into the target's fields. attach has to run first, or the bindings are null.
 */
package com.fenlabex.majalah.webview;

import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.utils.ExternalIntentHandler;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field and method injections.
 */
public final class DpsWebViewJavascriptInterface$$InjectAdapter extends Binding<DpsWebViewJavascriptInterface>
        implements MembersInjector<DpsWebViewJavascriptInterface> {
    private Binding<NavigationController> _navigationController;
    private Binding<ExternalIntentHandler> _externalIntentHandler;
    private Binding<ThreadUtils> _threadUtils;

    public DpsWebViewJavascriptInterface$$InjectAdapter() {
        // The null provide key means this binding only injects existing instances; the interface
        // builds itself and then asks the graph to inject it.
        super(null, "members/com.fenlabex.majalah.webview.DpsWebViewJavascriptInterface", false, DpsWebViewJavascriptInterface.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        _navigationController = (Binding<NavigationController>)linker.requestBinding(
                "com.fenlabex.majalah.folioview.controller.NavigationController", DpsWebViewJavascriptInterface.class);
        _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding(
                "com.fenlabex.majalah.utils.ExternalIntentHandler", DpsWebViewJavascriptInterface.class);
        _threadUtils = (Binding<ThreadUtils>)linker.requestBinding(
                "com.fenlabex.majalah.utils.concurrent.ThreadUtils", DpsWebViewJavascriptInterface.class);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> dependencies) {
        dependencies.add(_navigationController);
        dependencies.add(_externalIntentHandler);
        dependencies.add(_threadUtils);
    }

    /**
     * Used internally to inject dependencies at run time.
     */
    @Override
    public void injectMembers(DpsWebViewJavascriptInterface object) {
        // Each get() resolves through the graph at injection time, and the fields are written
        // directly, which needs the same package.
        object._navigationController = _navigationController.get();
        object._externalIntentHandler = _externalIntentHandler.get();
        object._threadUtils = _threadUtils.get();
    }
}
