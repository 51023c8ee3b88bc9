/*
 * Fills the six injected fields of ArticleViewController by their class-name keys. It injects
 * members only, with no provide key, because the controller's constructor injects itself through
 * the application graph and then immediately uses _viewFactory to create its view. This means
 * attach must have run and injectMembers must finish inside that constructor call, or
 * createArticleView would be called on a null factory.
 */
package com.fenlabex.majalah.folioview.controller;

import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for accessing dependencies and injecting members in
 * ArticleViewController
 * 
 */
public final class ArticleViewController$$InjectAdapter extends Binding<ArticleViewController> implements
		MembersInjector<ArticleViewController> {
	/**
	 * Each binding field stays null until attach resolves it and serves the controller field with
	 * the same name. The adapter's _navController serves the controller's _navController.
	 */
	private Binding<ViewControllerFactory> _controllerFactory;
	private Binding<ViewFactory> _viewFactory;
	private Binding<FolioViewUtils> _folioViewUtils;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<MemoryManager> _memoryManager;
	private Binding<NavigationController> _navController;

	public ArticleViewController$$InjectAdapter() {
		// The null provide key means the graph cannot construct this controller, and false marks
		// the binding as non-singleton.
		super(null, "members/com.fenlabex.majalah.folioview.controller.ArticleViewController", false,
				ArticleViewController.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// These keys must exactly match the keys that modules bind. A renamed class with an
		// unchanged string fails linking, and the failure is charged to ArticleViewController.
		_controllerFactory = (Binding<ViewControllerFactory>) linker
				.requestBinding("com.fenlabex.majalah.folioview.controller.ViewControllerFactory",
						ArticleViewController.class);
		_viewFactory = (Binding<ViewFactory>) linker.requestBinding(
				"com.fenlabex.majalah.utils.factories.ViewFactory", ArticleViewController.class);
		_folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
				"com.fenlabex.majalah.folioview.controller.FolioViewUtils", ArticleViewController.class);
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.concurrent.ThreadUtils", ArticleViewController.class);
		_memoryManager = (Binding<MemoryManager>) linker.requestBinding(
				"com.fenlabex.majalah.content.MemoryManager", ArticleViewController.class);
		_navController = (Binding<NavigationController>) linker.requestBinding(
				"com.fenlabex.majalah.folioview.controller.NavigationController", ArticleViewController.class);
	}

	/**
	 * All six dependencies are field injections, so only injectBindings is filled.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
		injectBindings.add(_controllerFactory);
		injectBindings.add(_viewFactory);
		injectBindings.add(_folioViewUtils);
		injectBindings.add(_threadUtils);
		injectBindings.add(_memoryManager);
		injectBindings.add(_navController);
	}

	/**
	 * The order of these assignments does not matter to the controller, because its constructor
	 * reads these fields only after the graph's inject call returns.
	 */
	@Override
	public void injectMembers(ArticleViewController object) {
		object._controllerFactory = _controllerFactory.get();
		object._viewFactory = _viewFactory.get();
		object._folioViewUtils = _folioViewUtils.get();
		object._threadUtils = _threadUtils.get();
		object._memoryManager = _memoryManager.get();
		object._navController = _navController.get();
	}
}
