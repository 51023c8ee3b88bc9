/*
 * Injects the five dependencies of VideoOverlayView into its fields for Dagger. The linker calls
 * attach to look up each dependency's binding by its class-name key. getDependencies reports those
 * bindings to the graph, and injectMembers copies each binding's instance into the matching field.
 * attach must run before injectMembers, because the binding fields stay null until then.
 */
package com.fenlabex.majalah.content.overlays;

import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * {@link javax.inject.Inject}or for {@link VideoOverlayView}.
 *
 */
public final class VideoOverlayView$$InjectAdapter extends Binding<VideoOverlayView> implements MembersInjector<VideoOverlayView> {
  private Binding<FolioViewGestureDetector> _gestureDetector;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<BackgroundExecutor> _executor;
  private Binding<MediaPlaybackManager> _mediaManager;
  private Binding<ThreadUtils> _threadUtils;

  public VideoOverlayView$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing view and never
    // creates one; VideoOverlayView.class is recorded as the class that needs it.
    super(null, "members/com.fenlabex.majalah.content.overlays.VideoOverlayView", NOT_SINGLETON, VideoOverlayView.class);
  }

  @Override
  public void attach(Linker linker) {
    // VideoOverlayView is passed as the requesting class so a missing binding can be traced back
    // to this view; the casts are unchecked because requestBinding returns an untyped binding.
    _gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector", VideoOverlayView.class);
    _folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.fenlabex.majalah.folioview.model.FolioViewModel", VideoOverlayView.class);
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.BackgroundExecutor", VideoOverlayView.class);
    _mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding("com.fenlabex.majalah.content.MediaPlaybackManager", VideoOverlayView.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.fenlabex.majalah.utils.concurrent.ThreadUtils", VideoOverlayView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five go to the members-injection set and none to getBindings, because the view is not
    // built through an injected constructor.
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_mediaManager);
    injectMembersBindings.add(_threadUtils);
  }

  @Override
  public void injectMembers(VideoOverlayView object) {
    // Each get() returns whatever instance that dependency's own binding provides, singleton or
    // new.
    object._gestureDetector = _gestureDetector.get();
    object._folioViewModel = _folioViewModel.get();
    object._executor = _executor.get();
    object._mediaManager = _mediaManager.get();
    object._threadUtils = _threadUtils.get();
  }
}
