package com.fenlabex.majalah.content.overlays;

import android.view.View;

import com.fenlabex.majalah.content.MemoryManager;
import com.fenlabex.majalah.content.delegates.IContentLifecycle;
import com.fenlabex.majalah.content.overlays.binding.IBindableOverlayView;
import com.fenlabex.majalah.content.overlays.binding.IOverlayActionTarget;
import com.fenlabex.majalah.content.overlays.binding.OverlayBindingActionService;
import com.fenlabex.majalah.foliomodel.MatchOverlayBinding;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.Overlay;
import com.fenlabex.majalah.foliomodel.OverlayAction;
import com.fenlabex.majalah.model.Article;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.FileUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;

/**
 * Image sequence overlay: shows the frames of its folder in order, read on the background executor.
 */
public class ImageSequenceOverlayView implements IBindableOverlayView, IOverlayActionTarget {

    @Inject
    SignalFactory _signalFactory;

    @Inject
    BackgroundExecutor _executor;

    @Inject
    MemoryManager _memoryManager;

    @Inject
    FileUtils _fileUtils;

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
