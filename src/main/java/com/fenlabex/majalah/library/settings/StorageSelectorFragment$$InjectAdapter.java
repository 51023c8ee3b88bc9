/*
 * Dagger 1 binding that builds StorageSelectorFragment instances and fills their four injected
 * fields. attach must run first: it asks the linker for each dependency's binding by key.
 * getDependencies reports those bindings as members-injection dependencies. get or injectMembers
 * then reads a value from each binding and assigns it to the matching package-private field of the
 * fragment.
 */
package com.fenlabex.majalah.library.settings;

import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.PreferencesService;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class StorageSelectorFragment$$InjectAdapter extends Binding<StorageSelectorFragment>
    implements
        MembersInjector<StorageSelectorFragment>,
        Provider<StorageSelectorFragment> {
  /**
   * Each field holds the linker's binding for one dependency; all stay null until attach runs, so
   * get or injectMembers called earlier would throw a NullPointerException.
   */
  private Binding<BackgroundExecutor> _executor;
  private Binding<StorageUtils>       _storageUtils;
  private Binding<FileUtils>          _fileUtils;
  private Binding<PreferencesService> _preferencesService;

  public StorageSelectorFragment$$InjectAdapter() {
    // Passes the provide key, the members key, false so the binding is not treated as a singleton,
    // and the class that requires these bindings.
    super(
        "com.fenlabex.majalah.library.settings.StorageSelectorFragment",
        "members/com.fenlabex.majalah.library.settings.StorageSelectorFragment",
        false,
        com.fenlabex.majalah.library.settings.StorageSelectorFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    this._executor =
        (Binding<BackgroundExecutor>)
            linker.requestBinding(
                "com.fenlabex.majalah.utils.concurrent.BackgroundExecutor",
                com.fenlabex.majalah.library.settings.StorageSelectorFragment.class);
    this._storageUtils =
        (Binding<StorageUtils>)
            linker.requestBinding(
                "com.fenlabex.majalah.utils.StorageUtils",
                com.fenlabex.majalah.library.settings.StorageSelectorFragment.class);
    this._fileUtils =
        (Binding<FileUtils>)
            linker.requestBinding(
                "com.fenlabex.majalah.utils.FileUtils",
                com.fenlabex.majalah.library.settings.StorageSelectorFragment.class);
    this._preferencesService =
        (Binding<PreferencesService>)
            linker.requestBinding(
                "com.fenlabex.majalah.utils.PreferencesService",
                com.fenlabex.majalah.library.settings.StorageSelectorFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members-injection set and none into the get set, because every
    // dependency is a field rather than a constructor argument.
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_preferencesService);
  }

  @Override
  public StorageSelectorFragment get() {
    // get uses the no-argument constructor and then runs the same field assignment as
    // injectMembers.
    StorageSelectorFragment result = new StorageSelectorFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(StorageSelectorFragment object) {
    // Each get call asks that dependency's own binding for a value, so whether it is shared or new
    // depends on how that binding is scoped.
    object._executor = _executor.get();
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
    object._preferencesService = _preferencesService.get();
  }
}
