package com.fenlabex.majalah.content.overlays;

import android.view.View;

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

/**
 * Base of the overlays that play (video, image sequence): they raise the binding events and take
 * the binding actions. A PLAY action (or a TOGGLE that plays) stays running until the playback
 * pauses, ends or stops; the other actions are done at once. While a watched property matches the
 * overlay is shown, otherwise it is hidden and paused. Such overlays hold no child overlays.
 */
public abstract class BindableOverlayView implements IBindableOverlayView, IOverlayActionTarget {
    private final Article _article;
    private final Overlay _data;
    private final SignalFactory.SignalImpl<Event> _eventSignal;
    private final SignalFactory.SignalImpl<PropertyChange> _propertyChangeSignal;
    /**
     * The delegate of the PLAY action still running, or null when none is waiting.
     */
    private ExecutionDelegate _playDelegate = null;

    protected BindableOverlayView(Article article, Overlay overlay, SignalFactory signalFactory) {
        _article = article;
        _data = overlay;
        _eventSignal = signalFactory.createSignal();
        _propertyChangeSignal = signalFactory.createSignal();
    }

    public abstract void play();

    public abstract void pause();

    /**
     * Stops the playback and goes back to its start.
     */
    public abstract void stop();

    protected abstract boolean isPlaying();

    protected void dispatchEvent(OnEventOverlayBinding.Type type) {
        Event event = new Event();
        event.type = type;
        // Each event carries this overlay as its source.
        event.view = this;
        _eventSignal.dispatch(event);
    }

    protected void dispatchPropertyChange(String name, String value) {
        PropertyChange change = new PropertyChange();
        change.name = name;
        change.value = value;
        change.view = this;
        _propertyChangeSignal.dispatch(change);
    }

    /**
     * Called when the playback pauses, ends or stops: the PLAY action waiting for it is done.
     */
    protected void onPlaybackStopped() {
        if (_playDelegate != null) {
            // Cleared before done() is called, so if done() runs further actions on this overlay,
            // this delegate is never finished twice.
            ExecutionDelegate delegate = _playDelegate;
            _playDelegate = null;
            delegate.done();
        }
    }

    @Override public Overlay getData() {
        return _data;
    }

    @Override public Article getArticle() {
        return _article;
    }

    @Override public Signal<Event> getEventSignal() {
        return _eventSignal;
    }

    @Override public Signal<PropertyChange> getPropertyChangeSignal() {
        return _propertyChangeSignal;
    }

    @Override public void handleMatch(MatchOverlayBinding match, boolean matched) {
        // INVISIBLE keeps the overlay's layout space. A match only shows the overlay; it does not
        // resume playback.
        getView().setVisibility(matched ? View.VISIBLE : View.INVISIBLE);
        if (!matched) {
            pause();
        }
    }

    @Override public void registerChildrenForBinding(OverlayBindingActionService service) {
    }

    @Override public void unregisterChildrenForBinding(OverlayBindingActionService service) {
    }

    @Override public void executeAction(OverlayAction action, ExecutionDelegate delegate,
                                        OnEventOverlayBinding.Type cause) {
        // Action types not listed do nothing here but still reach the check below.
        switch (action.type) {
            case PLAY:
                play();
                break;
            case PAUSE:
                pause();
                break;
            case STOP:
                stop();
                break;
            case TOGGLE:
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
        }
        // The outcome depends on whether playback runs after the action, not on the action type: a
        // PLAY that did not start is done at once.
        if (isPlaying()) {
            if (_playDelegate != null) {
                // A PLAY still waiting is cancelled, not done, when a newer action keeps the
                // playback going.
                _playDelegate.cancel();
            }
            _playDelegate = delegate;
        } else {
            delegate.done();
        }
    }
}
