package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.MainModule;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.StorageUtils;

import dagger.Module;

/**
 * Lets the data tests ask the application graph (through ObjectGraph.plus) for the data classes.
 */
@Module(addsTo = MainModule.class, injects = { OperationFactory.class, DownloadManager.class, OperationManager.class, LibraryModel.class,
		PersistenceManager.class, SettingsService.class, EntitlementService.class, TrackerService.class, LoggingService.class,
		StorageUtils.class, FolioViewModel.class, FolioViewGestureDetector.class })
public class DataTestModule {
}
