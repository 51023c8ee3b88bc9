/*
 * Fills the seven injected fields of ArticleContentViewController, resolving each one by its
 * class-name key when the linker attaches and assigning it to the field with the same name. The
 * null provide key and the lack of a Provider interface mean the graph never constructs this
 * controller. Instances are created elsewhere and passed to injectMembers, which works only after
 * attach has run.
 */
package com.fenlabex.majalah.folioview.controller;

import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.overlays.OverlayFactory;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for accessing dependencies and injecting members in
 * ArticleContentViewController
 * 
 */
public final class ArticleContentViewController$$InjectAdapter extends Binding<ArticleContentViewController>
		implements MembersInjector<ArticleContentViewController> {
	/**
	 * Each binding field serves the controller field with the same name and stays null until
	 * attach fills it.
	 */
	private Binding<ViewFactory> _viewFactory;
	private Binding<ContentFactory> _contentFactory;
	private Binding<OverlayFactory> _overlayFactory;
	private Binding<FolioViewUtils> _folioViewUtils;
	private Binding<AnalyticsFolioController> _analyticsFolioController;
	private Binding<MemoryManager> _memoryManager;
	private Binding<ThreadUtils> _threadUtils;

	public ArticleContentViewController$$InjectAdapter() {
		// The null provide key means only existing instances can be injected. False marks the
		// binding as non-singleton, and the class is the requirer named in linking errors.
		super(null, "members/com.fenlabex.majalah.folioview.controller.ArticleContentViewController", false,
				ArticleContentViewController.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Each key must match a key the modules bind; a mismatch fails linking, and the error is
		// charged to ArticleContentViewController.
		_viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.fenlabex.majalah.utils.factories.ViewFactory",
				ArticleContentViewController.class);
		_contentFactory = (Binding<ContentFactory>) linker.requestBinding(
				"com.fenlabex.majalah.content.ContentFactory", ArticleContentViewController.class);
		_overlayFactory = (Binding<OverlayFactory>) linker.requestBinding(
				"com.fenlabex.majalah.content.overlays.OverlayFactory", ArticleContentViewController.class);
		_folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding(
				"com.fenlabex.majalah.folioview.controller.FolioViewUtils", ArticleContentViewController.class);
		_analyticsFolioController = (Binding<AnalyticsFolioController>) linker.requestBinding(
				"com.fenlabex.majalah.analytics.AnalyticsFolioController", ArticleContentViewController.class);
		_memoryManager = (Binding<MemoryManager>) linker.requestBinding(
				"com.fenlabex.majalah.content.MemoryManager", ArticleContentViewController.class);
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
				"com.fenlabex.majalah.utils.concurrent.ThreadUtils", ArticleContentViewController.class);
	}

	/**
	 * Every dependency is a field injection, and getBindings stays untouched because the graph
	 * never calls a constructor for this class.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings) {
		injectBindings.add(_viewFactory);
		injectBindings.add(_contentFactory);
		injectBindings.add(_overlayFactory);
		injectBindings.add(_folioViewUtils);
		injectBindings.add(_analyticsFolioController);
		injectBindings.add(_memoryManager);
		injectBindings.add(_threadUtils);
	}

	/**
	 * Sets only these seven fields. No supertype binding is requested, so this adapter injects
	 * nothing into any superclass fields.
	 */
	@Override
	public void injectMembers(ArticleContentViewController object) {
		object._viewFactory = _viewFactory.get();
		object._contentFactory = _contentFactory.get();
		object._overlayFactory = _overlayFactory.get();
		object._folioViewUtils = _folioViewUtils.get();
		object._analyticsFolioController = _analyticsFolioController.get();
		object._memoryManager = _memoryManager.get();
		object._threadUtils = _threadUtils.get();
	}
}
