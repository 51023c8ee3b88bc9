/*
 * Injects ImageSequenceOverlayView's four dependency fields using Dagger's binding objects. attach
 * resolves the signal factory, background executor, memory manager and file utilities from the
 * linker by their type-name keys. getDependencies lists those four bindings as members-injection
 * dependencies. injectMembers assigns each binding's get() result to the matching package-private
 * field on the view. attach has to run before getDependencies or injectMembers, because the
 * binding fields are null until it does.
 */
package com.fenlabex.majalah.content.overlays;

import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ImageSequenceOverlayView$$InjectAdapter extends Binding<ImageSequenceOverlayView> implements MembersInjector<ImageSequenceOverlayView> {
  private Binding<SignalFactory> _signalFactory;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MemoryManager> _memoryManager;
  private Binding<FileUtils> _fileUtils;

  public ImageSequenceOverlayView$$InjectAdapter() {
    // The null provide key means this binding only injects fields and never creates the view;
    // false marks it as not a singleton.
    super(null, "members/com.fenlabex.majalah.content.overlays.ImageSequenceOverlayView", false, ImageSequenceOverlayView.class);
  }

  @Override
  public void attach(Linker linker) {
    // Keys are fully qualified type names, so each lookup fails to link if no binding is
    // registered under that exact name.
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.fenlabex.majalah.signal.SignalFactory", ImageSequenceOverlayView.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", ImageSequenceOverlayView.class);
    _memoryManager = (Binding<MemoryManager>) linker.requestBinding("com.fenlabex.majalah.content.MemoryManager", ImageSequenceOverlayView.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("com.fenlabex.majalah.utils.FileUtils", ImageSequenceOverlayView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Field dependencies go into injectMembersBindings; getBindings is left untouched because
    // there is no injected constructor.
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_memoryManager);
    injectMembersBindings.add(_fileUtils);
  }

  @Override
  public void injectMembers(ImageSequenceOverlayView object) {
    // A fresh get() is taken on every call, so each injected view receives whatever each binding
    // yields at that moment.
    object._signalFactory = _signalFactory.get();
    object._executor = _executor.get();
    object._memoryManager = _memoryManager.get();
    object._fileUtils = _fileUtils.get();
  }
}
