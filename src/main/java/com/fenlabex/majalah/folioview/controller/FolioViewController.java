package com.fenlabex.majalah.folioview.controller;

import com.fenlabex.majalah.analytics.AnalyticsFolioController;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.utils.ActivityLifecycleService;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import javax.inject.Inject;

/**
 * Controller for the view which displays the articles of the current folio side by side.
 */
public class FolioViewController {
	@Inject
	FolioViewModel _folioViewModel;
	@Inject
	MemoryManager _memoryManager;
	@Inject
	NavigationController _navController;
	@Inject
	SettingsService _settingsService;
	@Inject
	ViewFactory _viewFactory;
	@Inject
	ViewControllerFactory _controllerFactory;
	@Inject
	FolioViewUtils _folioViewUtils;
	@Inject
	AnalyticsFolioController _analyticsFolioController;
	@Inject
	ActivityLifecycleService _activityLifecycleService;
	@Inject
	ThreadUtils _threadUtils;
	@Inject
	MediaPlaybackManager _mediaManager;
}
