/*
 * Resolves and supplies the eleven field dependencies of FolioViewController through Dagger's
 * linker. attach must run first: it asks the linker for one binding per dependency key and keeps
 * each in a field of this adapter. injectMembers then writes each binding's get() result into the
 * controller field of the same name. getDependencies reports those same bindings so the graph can
 * link and validate them, so both later calls rely on attach having filled the fields.
 */
package com.fenlabex.majalah.folioview.controller;

import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.utils.ActivityLifecycleService;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class is used by dagger to inject the
 * members of {@link FolioViewController}
 */
public final class FolioViewController$$InjectAdapter extends Binding<FolioViewController> implements MembersInjector<FolioViewController> {

    /**
     * Each binding field stays null until attach runs, so calling injectMembers or getDependencies
     * earlier would fail or report nulls.
     */
    private Binding<FolioViewModel> _folioViewModel;
    private Binding<MemoryManager> _memoryManager;
    private Binding<NavigationController> _navController;
    private Binding<SettingsService> _settingsService;
    private Binding<ViewFactory> _viewFactory;
    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<FolioViewUtils> _folioViewUtils;
    private Binding<AnalyticsFolioController> _analyticsFolioController;
    private Binding<ActivityLifecycleService> _activityLifecycleService;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<MediaPlaybackManager> _mediaManager;

    public FolioViewController$$InjectAdapter() {
        // A null provide key means this adapter can only inject an existing controller and never
        // constructs one; false marks the binding as not a singleton, and the class is named as
        // the requester.
        super(null, "members/com.fenlabex.majalah.folioview.controller.FolioViewController", false, FolioViewController.class);
    }
    

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // Each key is the dependency's fully qualified class name, and FolioViewController is
        // passed as the requester for linker errors; the cast is unchecked because requestBinding
        // returns a wildcard binding.
        _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", FolioViewController.class);
        _memoryManager = (Binding<MemoryManager>)linker.requestBinding("com.fenlabex.majalah.content.MemoryManager", FolioViewController.class);
        _navController = (Binding<NavigationController>)linker.requestBinding("com.fenlabex.majalah.folioview.controller.NavigationController", FolioViewController.class);
        _settingsService = (Binding<SettingsService>)linker.requestBinding("com.fenlabex.majalah.configuration.SettingsService", FolioViewController.class);
        _viewFactory = (Binding<ViewFactory>)linker.requestBinding("com.fenlabex.majalah.utils.factories.ViewFactory", FolioViewController.class);
        _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("com.fenlabex.majalah.folioview.controller.ViewControllerFactory", FolioViewController.class);
        _folioViewUtils = (Binding<FolioViewUtils>)linker.requestBinding("com.fenlabex.majalah.folioview.controller.FolioViewUtils", FolioViewController.class);
        _analyticsFolioController = (Binding<AnalyticsFolioController>)linker.requestBinding("com.fenlabex.majalah.analytics.AnalyticsFolioController", FolioViewController.class);
        _activityLifecycleService = (Binding<ActivityLifecycleService>)linker.requestBinding("com.fenlabex.majalah.utils.ActivityLifecycleService", FolioViewController.class);
        _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.fenlabex.majalah.utils.concurrent.ThreadUtils", FolioViewController.class);
        _mediaManager = (Binding<MediaPlaybackManager>)linker.requestBinding("com.fenlabex.majalah.content.MediaPlaybackManager", FolioViewController.class);
    }

    @Override
    public void injectMembers(FolioViewController object) {
        // Each get() returns whatever its binding provides, so a dependency bound as a singleton,
        // such as FolioViewUtils, is the same object in every injected controller.
        object._folioViewModel = _folioViewModel.get();
        object._memoryManager = _memoryManager.get();
        object._navController = _navController.get();
        object._settingsService = _settingsService.get();
        object._viewFactory = _viewFactory.get();
        object._controllerFactory = _controllerFactory.get();
        object._folioViewUtils = _folioViewUtils.get();
        object._analyticsFolioController = _analyticsFolioController.get();
        object._activityLifecycleService = _activityLifecycleService.get();
        object._threadUtils = _threadUtils.get();
        object._mediaManager = _mediaManager.get();
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because all of
        // them are used for field injection rather than as constructor arguments.
        injectMembersBindings.add(_folioViewModel);
        injectMembersBindings.add(_memoryManager);
        injectMembersBindings.add(_navController);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_controllerFactory);
        injectMembersBindings.add(_folioViewUtils);
        injectMembersBindings.add(_analyticsFolioController);
        injectMembersBindings.add(_activityLifecycleService);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_mediaManager);
    }
    
}
