package com.fenlabex.majalah.webview;

import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field and method injections.
 */
public final class DpsWebViewClient$$InjectAdapter extends Binding<DpsWebViewClient>
        implements MembersInjector<DpsWebViewClient>, Provider<DpsWebViewClient> {
    private Binding<NetworkUtils> _networkUtils;
    private Binding<NavigationController> _navigationController;

    public DpsWebViewClient$$InjectAdapter() {
        // Unlike the members-only adapters, a provide key is given as well, so the graph can also
        // create a DpsWebViewClient through get().
        super("com.fenlabex.majalah.webview.DpsWebViewClient", "members/com.fenlabex.majalah.webview.DpsWebViewClient", false, DpsWebViewClient.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    public void attach(Linker linker) {
        _networkUtils = (Binding<NetworkUtils>)linker.requestBinding(
                "com.fenlabex.majalah.utils.NetworkUtils", DpsWebViewClient.class);
        _navigationController = (Binding<NavigationController>)linker.requestBinding(
                "com.fenlabex.majalah.folioview.controller.NavigationController", DpsWebViewClient.class);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies; nothing goes into the first set because the
        // constructor takes no arguments.
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_navigationController);
    }

    /**
     * Returns the fully injected instance.
     */
    @Override
    public DpsWebViewClient get() {
        // The constructor already injects itself through the application graph, and injectMembers
        // then assigns the same two fields again.
        DpsWebViewClient result = new DpsWebViewClient();
        injectMembers(result);
        return result;
    }

    /**
     * Used internally to inject dependencies at run time.
     */
    @Override
    public void injectMembers(DpsWebViewClient object) {
        object._networkUtils = _networkUtils.get();
        object._navigationController = _navigationController.get();
    }
}
