/*
 * Builds and field-injects ContentFactory instances for the Dagger 1 object graph. The linker
 * first calls attach, which looks up one binding per injected field by fully qualified class name.
 * getDependencies then reports those bindings, and get or injectMembers copies each binding's
 * value into the matching package-visible field of ContentFactory. attach must run before
 * injectMembers or get, because the binding fields stay null until then.
 */
package com.fenlabex.majalah.content;

import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.image.BitmapFactory;
import com.fenlabex.majalah.pdf.PdfManager;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.ActivityLifecycleService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@link ContentFactory}.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  public ContentFactory$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; true marks the
    // binding as a singleton, matching the @Singleton annotation on ContentFactory.
    super("com.fenlabex.majalah.content.ContentFactory", "members/com.fenlabex.majalah.content.ContentFactory", true, ContentFactory.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Each request names ContentFactory as the requiring class; the unchecked cast is needed
    // because requestBinding returns an untyped Binding.
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.fenlabex.majalah.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.fenlabex.majalah.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("com.fenlabex.majalah.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>) linker.requestBinding("com.fenlabex.majalah.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.fenlabex.majalah.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>) linker.requestBinding("com.fenlabex.majalah.utils.ActivityLifecycleService", ContentFactory.class);
  }

  /**
   * Used internally to retrieve bindings/providers for dependencies 
   * during injection of the bindings/providers.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into injectMembersBindings and none into getBindings, since
    // ContentFactory's constructor takes no arguments and all seven are supplied through fields.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(ContentFactory object) {
    // Each value is fetched through its binding at injection time, so an instance receives
    // whatever the bound providers hand out at that moment.
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }

  @Override
  public ContentFactory get() {
    // The empty constructor leaves the fields null, and injectMembers fills them before the
    // instance is returned.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

}
