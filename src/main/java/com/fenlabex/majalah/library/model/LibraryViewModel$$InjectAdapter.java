/*
 * Supplies LibraryViewModel instances to a Dagger object graph and fills their injected fields.
 * The linker must call attach first, which looks up a Binding for each dependency key.
 * getDependencies then reports the two constructor bindings separately from the five field
 * bindings. get() builds the view model from the constructor bindings and immediately runs
 * injectMembers, so callers receive an object whose five package-private fields are set. Calling
 * get or injectMembers before attach would dereference null bindings.
 */
package com.fenlabex.majalah.library.model;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.operation.OperationManager;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.RenditionUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<LibraryViewModel>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 *
 * - Injected constructor dependencies
 * - Injected members
 *
 */
public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel>
                                                   implements Provider<LibraryViewModel>,
                                                              MembersInjector<LibraryViewModel> {
  private Binding<SignalFactory> signalFactoryBinding;
  private Binding<LibraryModel> libraryModelParameterBinding;
  private Binding<LibraryModel> libraryModelFieldBinding;
  private Binding<BackgroundExecutor> executorBinding;
  private Binding<RenditionUtils> renditionUtilsBinding;
  private Binding<SettingsService> settingsServiceBinding;
  private Binding<OperationManager> operationManagerBinding;

  public LibraryViewModel$$InjectAdapter() {
    // Registers both the provide key and the members key for LibraryViewModel; the true flag marks
    // the binding as a singleton, in line with the @Singleton annotation on the class.
    super("com.fenlabex.majalah.library.model.LibraryViewModel", "members/com.fenlabex.majalah.library.model.LibraryViewModel", true, LibraryViewModel.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    signalFactoryBinding = (Binding<SignalFactory>) linker.requestBinding("com.fenlabex.majalah.signal.SignalFactory", LibraryViewModel.class);
    // LibraryModel is requested twice under the same key: this binding feeds the constructor
    // argument, and the next one feeds the _libraryModel field.
    libraryModelParameterBinding = (Binding<LibraryModel>) linker.requestBinding("com.fenlabex.majalah.library.model.LibraryModel", LibraryViewModel.class);
    libraryModelFieldBinding = (Binding<LibraryModel>) linker.requestBinding("com.fenlabex.majalah.library.model.LibraryModel", LibraryViewModel.class);
    executorBinding = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    renditionUtilsBinding = (Binding<RenditionUtils>) linker.requestBinding("com.fenlabex.majalah.utils.RenditionUtils", LibraryViewModel.class);
    settingsServiceBinding = (Binding<SettingsService>) linker.requestBinding("com.fenlabex.majalah.configuration.SettingsService", LibraryViewModel.class);
    operationManagerBinding = (Binding<OperationManager>) linker.requestBinding("com.fenlabex.majalah.library.operation.OperationManager", LibraryViewModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Constructor bindings go into getBindings and field bindings into injectMembersBindings, so
    // the linker knows which are needed to create the object and which are needed only to inject
    // it.
    getBindings.add(signalFactoryBinding);
    getBindings.add(libraryModelParameterBinding);
    injectMembersBindings.add(libraryModelFieldBinding);
    injectMembersBindings.add(executorBinding);
    injectMembersBindings.add(renditionUtilsBinding);
    injectMembersBindings.add(settingsServiceBinding);
    injectMembersBindings.add(operationManagerBinding);
  }

  @Override
  public LibraryViewModel get() {
    LibraryViewModel result = new LibraryViewModel(signalFactoryBinding.get(),libraryModelParameterBinding.get());
    // The LibraryViewModel constructor already injects itself through the application graph and
    // uses _operationManager there, so this call assigns the five fields again after construction.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryViewModel object) {
    object._libraryModel = libraryModelFieldBinding.get();
    object._executor = executorBinding.get();
    object._renditionUtils = renditionUtilsBinding.get();
    object._settingsService = settingsServiceBinding.get();
    object._operationManager = operationManagerBinding.get();
  }
}
