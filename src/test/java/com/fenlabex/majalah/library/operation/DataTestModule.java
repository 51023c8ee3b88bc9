package com.fenlabex.majalah.library.operation;

import com.fenlabex.majalah.MainModule;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.persistence.PersistenceManager;

import dagger.Module;

/**
 * Lets the data tests ask the application graph (through ObjectGraph.plus) for the data classes.
 */
@Module(addsTo = MainModule.class, injects = { OperationFactory.class, OperationManager.class, LibraryModel.class,
		PersistenceManager.class, SettingsService.class })
public class DataTestModule {
}
