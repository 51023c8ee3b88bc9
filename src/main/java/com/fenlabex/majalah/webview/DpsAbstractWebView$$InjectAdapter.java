/*
 * Fills the six injectable fields of a DpsAbstractWebView from the Dagger object graph. The linker
 * first calls attach, which looks up one binding per dependency by its fully qualified type name.
 * getDependencies then reports those six bindings to the graph, and injectMembers pulls an
 * instance from each and writes it into the target's fields. attach must run before the other two
 * methods, since until then every binding field is null.
 */
package com.fenlabex.majalah.webview;

import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.NetworkUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.web.WebViewUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing field and method injections.
 */
public final class DpsAbstractWebView$$InjectAdapter extends Binding<DpsAbstractWebView> implements MembersInjector<DpsAbstractWebView> {
    /**
     * Each field holds the graph's binding for the same-named field of the web view; all stay null
     * until attach runs.
     */
    private Binding<SignalFactory> _signalFactory;
    private Binding<FolioViewGestureDetector> _centralGestureDetector;
    private Binding<FolioViewGestureListener> _centralGestureListener;
    private Binding<BackgroundExecutor> _backgroundExecutor;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<WebViewUtils> _webViewUtils;

    public DpsAbstractWebView$$InjectAdapter() {
        // No provide key is passed, so this binding only injects members of an existing web view
        // and cannot construct one; the members/ key identifies it, and false marks it as not a
        // singleton.
        super(null, "members/com.fenlabex.majalah.webview.DpsAbstractWebView", false, DpsAbstractWebView.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        _signalFactory = (Binding<SignalFactory>)linker.requestBinding(
                "com.fenlabex.majalah.signal.SignalFactory", DpsAbstractWebView.class);
        _centralGestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding(
                "com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector", DpsAbstractWebView.class);
        _centralGestureListener = (Binding<FolioViewGestureListener>)linker.requestBinding(
                "com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener", DpsAbstractWebView.class);
        _backgroundExecutor = (Binding<BackgroundExecutor>)linker.requestBinding(
                "com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", DpsAbstractWebView.class);
        _networkUtils = (Binding<NetworkUtils>)linker.requestBinding(
                "com.fenlabex.majalah.utils.NetworkUtils", DpsAbstractWebView.class);
        _webViewUtils = (Binding<WebViewUtils>)linker.requestBinding(
                "com.fenlabex.majalah.web.WebViewUtils", DpsAbstractWebView.class);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> injectBindings, Set<Binding<?>> dependencies) {
        // Every binding requested in attach is reported here; one left out would not be handed to
        // the graph as a dependency of the web view.
        dependencies.add(_signalFactory);
        dependencies.add(_centralGestureDetector);
        dependencies.add(_centralGestureListener);
        dependencies.add(_backgroundExecutor);
        dependencies.add(_networkUtils);
        dependencies.add(_webViewUtils);
    }

    /**
     * Used internally to inject dependencies at run time.
     */
    @Override
    public void injectMembers(DpsAbstractWebView object) {
        // The package-private fields are written directly, so the adapter must stay in the web
        // view's package; each get() resolves an instance through the graph at injection time.
        object._signalFactory = _signalFactory.get();
        object._centralGestureDetector = _centralGestureDetector.get();
        object._centralGestureListener = _centralGestureListener.get();
        object._backgroundExecutor = _backgroundExecutor.get();
        object._networkUtils = _networkUtils.get();
        object._webViewUtils = _webViewUtils.get();
    }
}
