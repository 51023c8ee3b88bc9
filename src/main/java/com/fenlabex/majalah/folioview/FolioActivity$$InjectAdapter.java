/*
 * Connects FolioActivity to the Dagger object graph. When the linker calls attach, it resolves
 * nineteen services plus the DpsActivity superclass by their string keys, reports all of them as
 * field-injection dependencies, and later copies each resolved instance into the activity field
 * with the same name. The linker must call attach before get or injectMembers, because until then
 * every binding field is null and injection fails with a NullPointerException. The adapter also
 * implements Provider, so the graph can create the activity itself through get, which uses the
 * no-argument constructor and then injects the new instance.
 */
package com.fenlabex.majalah.folioview;

import com.fenlabex.majalah.content.ContentFactory;
import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.RendererFactory;
import com.fenlabex.majalah.foliomodel.parser.FolioXmlReader;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.folioview.controller.ViewControllerFactory;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.image.BitmapPool;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.OperationFactory;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.persistence.PersistenceManager;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.DpsActivity;
import com.fenlabex.majalah.utils.StorageUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for accessing dependencies and injecting members in FolioActivity
 *
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity>
  implements MembersInjector<FolioActivity>, Provider<FolioActivity>
{
  /**
   * Each binding field serves the activity field with the same name and stays null until attach
   * assigns it.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<NavigationController> _navigationController;
  private Binding<ContentFactory> _contentFactory;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<ViewControllerFactory> _controllerFactory;
  private Binding<LibraryModel> _libraryModel;
  private Binding<OperationFactory> _operationFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<FolioViewModel> _viewModel;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<BitmapPool> _bitmapPool;
  private Binding<PdfManager> _pdfManager;
  private Binding<MediaPlaybackManager> _mediaPlaybackManager;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<StorageUtils> _storageUtils;
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewGestureListener> _gestureListener;
  /**
   * Handles DpsActivity's own injected fields through that class's members binding, so the
   * superclass fields are filled by its binding rather than repeated here.
   */
  private Binding<DpsActivity> supertype;

  public FolioActivity$$InjectAdapter()
  {
    // The first key lets the graph provide FolioActivity itself, and the "members/" key lets it
    // inject an existing instance. False marks the binding as non-singleton, so each get builds a
    // new activity. The class is recorded as the requirer that appears in linking errors.
    super("com.fenlabex.majalah.folioview.FolioActivity", "members/com.fenlabex.majalah.folioview.FolioActivity", false, FolioActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker)
  {
    // Keys are fully qualified class names and must exactly match the keys the modules bind. If a
    // dependency class is moved or renamed while its string here stays the same, linking reports a
    // missing binding that is charged to FolioActivity.
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("com.fenlabex.majalah.utils.DeviceUtils", FolioActivity.class);
    _navigationController = (Binding<NavigationController>)linker.requestBinding("com.fenlabex.majalah.folioview.controller.NavigationController", FolioActivity.class);
    _contentFactory = (Binding<ContentFactory>)linker.requestBinding("com.fenlabex.majalah.content.ContentFactory", FolioActivity.class);
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("com.fenlabex.majalah.foliomodel.parser.FolioXmlReader", FolioActivity.class);
    _controllerFactory = (Binding<ViewControllerFactory>)linker.requestBinding("com.fenlabex.majalah.folioview.controller.ViewControllerFactory", FolioActivity.class);
    _libraryModel = (Binding<LibraryModel>)linker.requestBinding("com.fenlabex.majalah.library.model.LibraryModel", FolioActivity.class);
    _operationFactory = (Binding<OperationFactory>)linker.requestBinding("com.fenlabex.majalah.library.operation.OperationFactory", FolioActivity.class);
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", FolioActivity.class);
    _viewModel = (Binding<FolioViewModel>)linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", FolioActivity.class);
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("com.fenlabex.majalah.content.RendererFactory", FolioActivity.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("com.fenlabex.majalah.image.BitmapFactory", FolioActivity.class);
    _bitmapPool = (Binding<BitmapPool>)linker.requestBinding("com.fenlabex.majalah.image.BitmapPool", FolioActivity.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("com.fenlabex.majalah.pdf.PdfManager", FolioActivity.class);
    _mediaPlaybackManager = (Binding<MediaPlaybackManager>)linker.requestBinding("com.fenlabex.majalah.content.MediaPlaybackManager", FolioActivity.class);
    _persistenceManager = (Binding<PersistenceManager>)linker.requestBinding("com.fenlabex.majalah.persistence.PersistenceManager", FolioActivity.class);
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("com.fenlabex.majalah.utils.concurrent.ThreadUtils", FolioActivity.class);
    _storageUtils = (Binding<StorageUtils>)linker.requestBinding("com.fenlabex.majalah.utils.StorageUtils", FolioActivity.class);
    _gestureDetector = (Binding<FolioViewGestureDetector>)linker.requestBinding("com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
    _gestureListener = (Binding<FolioViewGestureListener>)linker.requestBinding("com.fenlabex.majalah.folioview.gesture.FolioViewGestureListener", FolioActivity.class);
    // The "members/" key asks only for DpsActivity's field injection, not for a new DpsActivity.
    // False allows the superclass to have no injected fields, and true marks it as a library
    // binding, so the graph does not complain if nothing else uses it.
    supertype = (Binding<DpsActivity>)linker.requestBinding("members/com.fenlabex.majalah.utils.DpsActivity", FolioActivity.class, false, true);
  }

  /**
   * getBindings is left empty because the activity is built with a no-argument constructor and
   * needs nothing at construction time. Every dependency, including the supertype, is a field
   * injection, so each one goes into injectBindings for the linker to check.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings)
  {
    injectBindings.add(_deviceUtils);
    injectBindings.add(_navigationController);
    injectBindings.add(_contentFactory);
    injectBindings.add(_folioXmlReader);
    injectBindings.add(_controllerFactory);
    injectBindings.add(_libraryModel);
    injectBindings.add(_operationFactory);
    injectBindings.add(_executor);
    injectBindings.add(_viewModel);
    injectBindings.add(_rendererFactory);
    injectBindings.add(_bitmapFactory);
    injectBindings.add(_bitmapPool);
    injectBindings.add(_pdfManager);
    injectBindings.add(_mediaPlaybackManager);
    injectBindings.add(_persistenceManager);
    injectBindings.add(_threadUtils);
    injectBindings.add(_storageUtils);
    injectBindings.add(_gestureDetector);
    injectBindings.add(_gestureListener);
    injectBindings.add(supertype);
  }

  /**
   * Builds a new activity and injects it before returning, so callers of get never see an activity
   * with unset fields. Activities that Android itself creates can still be injected by passing
   * them to injectMembers.
   */
  @Override
  public FolioActivity get()
  {
    FolioActivity result = new FolioActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Assigns each field from its binding's get, which needs the activity's fields to be visible
   * from this package. This class's nineteen fields are set first and DpsActivity's fields last,
   * so the superclass's injected state is still unset while the subclass fields are being
   * assigned.
   */
  @Override
  public void injectMembers(FolioActivity object)
  {
    object._deviceUtils = _deviceUtils.get();
    object._navigationController = _navigationController.get();
    object._contentFactory = _contentFactory.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._controllerFactory = _controllerFactory.get();
    object._libraryModel = _libraryModel.get();
    object._operationFactory = _operationFactory.get();
    object._executor = _executor.get();
    object._viewModel = _viewModel.get();
    object._rendererFactory = _rendererFactory.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._bitmapPool = _bitmapPool.get();
    object._pdfManager = _pdfManager.get();
    object._mediaPlaybackManager = _mediaPlaybackManager.get();
    object._persistenceManager = _persistenceManager.get();
    object._threadUtils = _threadUtils.get();
    object._storageUtils = _storageUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._gestureListener = _gestureListener.get();
    supertype.injectMembers(object);
  }
}
