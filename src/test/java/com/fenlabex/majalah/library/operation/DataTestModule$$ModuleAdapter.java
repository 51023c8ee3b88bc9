package com.fenlabex.majalah.library.operation;

import dagger.internal.ModuleAdapter;

/**
 * Hand-written like MainModule$$ModuleAdapter; the module provides nothing.
 */
public final class DataTestModule$$ModuleAdapter extends ModuleAdapter<DataTestModule> {
  private static final String[] INJECTS = {
    "members/com.fenlabex.majalah.library.operation.OperationFactory",
    "members/com.fenlabex.majalah.library.operation.OperationManager",
    "members/com.fenlabex.majalah.library.model.LibraryModel",
    "members/com.fenlabex.majalah.persistence.PersistenceManager",
    "members/com.fenlabex.majalah.configuration.SettingsService",
  };

  public DataTestModule$$ModuleAdapter() {
    super(DataTestModule.class, INJECTS, new Class<?>[0], false /*overrides*/, new Class<?>[0], false /*complete*/, true /*library*/);
  }
}
