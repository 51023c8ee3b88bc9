/*
 * Registers DataTestModule with Dagger's runtime by listing, as key strings, the classes the
 * module lets a graph inject. The module provides no bindings of its own, so every one of those
 * classes is resolved from the graph it is added to.
 */
package com.fenlabex.majalah.library.operation;

import dagger.internal.ModuleAdapter;

/**
 * Hand-written like MainModule$$ModuleAdapter; the module provides nothing.
 */
public final class DataTestModule$$ModuleAdapter extends ModuleAdapter<DataTestModule> {
  private static final String[] INJECTS = {
    "members/com.fenlabex.majalah.library.operation.OperationFactory",
    "com.fenlabex.majalah.library.operation.DownloadManager",
    "members/com.fenlabex.majalah.library.operation.OperationManager",
    "members/com.fenlabex.majalah.library.model.LibraryModel",
    "members/com.fenlabex.majalah.persistence.PersistenceManager",
    "members/com.fenlabex.majalah.configuration.SettingsService",
    "members/com.fenlabex.majalah.entitlement.EntitlementService",
    "members/com.fenlabex.majalah.analytics.TrackerService",
    "members/com.fenlabex.majalah.logging.LoggingService",
    "members/com.fenlabex.majalah.utils.StorageUtils",
    "members/com.fenlabex.majalah.folioview.model.FolioViewModel",
    "members/com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector",
  };

  public DataTestModule$$ModuleAdapter() {
    // The arguments are, in order: no static injections, no overrides, no included modules, and
    // incomplete, because bindings come from the graph it is added to. Library is true, so unused
    // bindings are not reported.
    super(DataTestModule.class, INJECTS, new Class<?>[0], false /*overrides*/, new Class<?>[0], false /*complete*/, true /*library*/);
  }
}
