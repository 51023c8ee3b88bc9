package com.fenlabex.majalah.content.overlays;

import android.view.View;

import com.fenlabex.majalah.content.MediaPlaybackManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.overlays.binding.IBindableOverlayView;
import com.fenlabex.majalah.content.overlays.binding.IOverlayActionTarget;
import com.fenlabex.majalah.content.overlays.binding.OverlayBindingActionService;
import com.fenlabex.majalah.foliomodel.MatchOverlayBinding;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.OverlayAction;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Video overlay, played through the MediaPlaybackManager.
 */
public class VideoOverlayView implements IBindableOverlayView, IOverlayActionTarget {

    @Inject
    FolioViewGestureDetector _gestureDetector;

    @Inject
    FolioViewModel _folioViewModel;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MediaPlaybackManager _mediaManager;

    @Inject
    ThreadUtils _threadUtils;

    @Override public View getView() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public IContentLifecycle getLifecycleDelegate() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public boolean setLayerType(int layerType) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public int getMemoryEstimate(IContentLifecycle.LifecycleState state) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public Overlay getData() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public Article getArticle() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public Signal<Event> getEventSignal() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public Signal<PropertyChange> getPropertyChangeSignal() {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public void handleMatch(MatchOverlayBinding match, boolean matched) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public void registerChildrenForBinding(OverlayBindingActionService service) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public void unregisterChildrenForBinding(OverlayBindingActionService service) {
        throw new UnsupportedOperationException("see issue 7");
    }

    @Override public void executeAction(OverlayAction action, ExecutionDelegate delegate,
                                        OnEventOverlayBinding.Type cause) {
        throw new UnsupportedOperationException("see issue 7");
    }
}
