/*
 * Injects ImagePanOverlayView's three dependency fields using Dagger's binding objects. attach
 * looks up each dependency from the linker by its type-name key. getDependencies reports the three
 * bindings as members-injection dependencies. injectMembers copies each binding's get() value into
 * the view's package-private fields. attach must run before getDependencies or injectMembers,
 * because the binding fields stay null until then.
 */
package com.fenlabex.majalah.content.overlays;

import com.fenlabex.majalah.content.RendererFactory;
import com.fenlabex.majalah.folioview.controller.FolioViewUtils;
import com.fenlabex.majalah.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImagePanOverlayView$$InjectAdapter extends Binding<ImagePanOverlayView> implements MembersInjector<ImagePanOverlayView> {
  private Binding<ViewFactory> _viewFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<RendererFactory> _rendererFactory;

  public ImagePanOverlayView$$InjectAdapter() {
    // The null provide key means this binding only fills fields and never constructs the view;
    // false marks it as not a singleton.
    super(null, "members/com.fenlabex.majalah.content.overlays.ImagePanOverlayView", false, ImagePanOverlayView.class);
  }

  @Override
  public void attach(Linker linker) {
    _viewFactory = (Binding<ViewFactory>) linker.requestBinding("com.fenlabex.majalah.utils.factories.ViewFactory", ImagePanOverlayView.class);
    _folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.fenlabex.majalah.folioview.controller.FolioViewUtils", ImagePanOverlayView.class);
    _rendererFactory = (Binding<RendererFactory>) linker.requestBinding("com.fenlabex.majalah.content.RendererFactory", ImagePanOverlayView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // These go into injectMembersBindings rather than getBindings because they satisfy field
    // injection, not constructor parameters.
    injectMembersBindings.add(_viewFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_rendererFactory);
  }

  @Override
  public void injectMembers(ImagePanOverlayView object) {
    // Each get() is called once per injected object.
    object._viewFactory = _viewFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._rendererFactory = _rendererFactory.get();
  }
}
