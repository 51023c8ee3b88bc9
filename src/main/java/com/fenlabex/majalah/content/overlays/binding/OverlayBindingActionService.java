package com.fenlabex.majalah.content.overlays.binding;

import com.fenlabex.majalah.content.overlays.IOverlayView;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.MatchOverlayBinding;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;
import com.fenlabex.majalah.foliomodel.OverlayAction;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Runs the actions that the events of {@link IBindableOverlayView}s trigger on
 * {@link IOverlayActionTarget}s, through an {@link OverlayActionTaskScheduler}. One service serves
 * the overlays of one article; the overlays find each other by their ids.
 * <p/>
 * An action keeps its task's slot until the target reports done() or cancel(); the action itself
 * runs on the UI thread. A new event cancels the actions that the same event type still runs on
 * the same target, and unregistering a view cancels the actions on it.
 */
public class OverlayBindingActionService {
    /**
     * How many actions may run at once.
     */
    private static final int MAX_SIMULTANEOUS_ACTIONS = 4;

    private final OverlayActionTaskScheduler _scheduler;
    private final ThreadUtils _threadUtils;
    /**
     * Keyed by overlay id, in registration order. A later view with the same id replaces the
     * earlier one, and property matches are checked in this order.
     */
    private final Map<String, IOverlayView> _views = new LinkedHashMap<>();

    private final Signal.Handler<IBindableOverlayView.Event> _eventHandler =
            new Signal.Handler<IBindableOverlayView.Event>() {
        @Override public void onDispatch(IBindableOverlayView.Event event) {
            onEvent(event);
        }
    };

    private final Signal.Handler<IBindableOverlayView.PropertyChange> _propertyChangeHandler =
            new Signal.Handler<IBindableOverlayView.PropertyChange>() {
        @Override public void onDispatch(IBindableOverlayView.PropertyChange change) {
            onPropertyChange(change);
        }
    };

    public OverlayBindingActionService(Executor executor, ThreadUtils threadUtils) {
        // Each task blocks an executor thread until its target reports. A target that never calls
        // done() or cancel() keeps one of the four slots.
        _scheduler = new OverlayActionTaskScheduler(executor, MAX_SIMULTANEOUS_ACTIONS);
        _threadUtils = threadUtils;
    }

    /**
     * Makes the view a source and a target of bindings; a bindable view registers its children too.
     */
    public synchronized void register(IOverlayView view) {
        _views.put(view.getData().id, view);
        if (view instanceof IBindableOverlayView) {
            IBindableOverlayView bindable = (IBindableOverlayView) view;
            bindable.getEventSignal().add(_eventHandler);
            bindable.getPropertyChangeSignal().add(_propertyChangeHandler);
            // Children register under the same lock, since the monitor is reentrant.
            bindable.registerChildrenForBinding(this);
        }
    }

    /**
     * Removes the view and cancels the actions running or queued on it.
     */
    public synchronized void unregister(IOverlayView view) {
        String id = view.getData().id;
        // The entry is removed only if it still holds this view, so unregistering a replaced view
        // keeps its replacement.
        if (_views.get(id) == view) {
            _views.remove(id);
        }
        if (view instanceof IBindableOverlayView) {
            IBindableOverlayView bindable = (IBindableOverlayView) view;
            bindable.getEventSignal().remove(_eventHandler);
            bindable.getPropertyChangeSignal().remove(_propertyChangeHandler);
            bindable.unregisterChildrenForBinding(this);
        }
        // Tasks are cancelled by id, which covers actions on any view with this id.
        _scheduler.cancelTasksById(id);
    }

    /**
     * Unregisters every view and cancels all actions; called when the page goes.
     */
    public synchronized void unregisterAll() {
        // The views are copied first because unregister() removes entries from _views.
        for (IOverlayView view : _views.values().toArray(new IOverlayView[0])) {
            unregister(view);
        }
        // This also cancels tasks whose target id is no longer in the map.
        _scheduler.cancelAll();
    }

    /**
     * Runs on the thread that raised the event, under the service lock.
     */
    private synchronized void onEvent(IBindableOverlayView.Event event) {
        for (OnEventOverlayBinding binding : event.view.getData().eventBindings) {
            if (binding.type != event.type) {
                continue;
            }
            for (OverlayAction action : binding.actions) {
                IOverlayView target = _views.get(action.targetId);
                if (target instanceof IOverlayActionTarget) {
                    // Earlier actions of the same event type on this target are cancelled, so
                    // repeated taps do not queue up. Actions from other event types keep running.
                    _scheduler.cancelTasksByIdAndEventType(action.targetId, event.type);
                    _scheduler.schedule(createActionRunnable((IOverlayActionTarget) target, action, event.type),
                            action.targetId, event.type);
                } else {
                    // A missing or non-target overlay is logged and skipped; the other actions
                    // still run.
                    DpsLog.w(DpsLogCategory.OVERLAYS, "Bindings - No target '%s' for %s", action.targetId, action.type);
                }
            }
        }
    }

    private synchronized void onPropertyChange(IBindableOverlayView.PropertyChange change) {
        String sourceId = change.view.getData().id;
        for (IOverlayView view : _views.values()) {
            if (!(view instanceof IBindableOverlayView)) {
                continue;
            }
            for (MatchOverlayBinding match : view.getData().matchBindings) {
                // Every bindable view with a matching binding learns whether the new value equals
                // its value.
                if (match.sourceId.equals(sourceId) && match.propertyName.equals(change.name)) {
                    ((IBindableOverlayView) view).handleMatch(match, match.value.equals(change.value));
                }
            }
        }
    }

    /**
     * The runnable runs on the scheduler's executor: it hands the action to the target on the UI
     * thread and waits until the target reports done() or cancel(), or the task is cancelled.
     */
    private Runnable createActionRunnable(final IOverlayActionTarget target, final OverlayAction action,
                                          final OnEventOverlayBinding.Type cause) {
        return new Runnable() {
            @Override public void run() {
                // done() or cancel(), whichever comes first, releases the wait; a second count
                // down does nothing.
                final CountDownLatch finished = new CountDownLatch(1);
                final IOverlayActionTarget.ExecutionDelegate delegate = new IOverlayActionTarget.ExecutionDelegate() {
                    @Override public void cancel() {
                        finished.countDown();
                    }

                    @Override public void done() {
                        finished.countDown();
                    }
                };
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // The action runs on the UI thread while the wait below blocks only the
                        // executor thread.
                        target.executeAction(action, delegate, cause);
                    }
                });
                try {
                    // The wait has no time limit. An interrupt ends it, and the task returns.
                    finished.await();
                } catch (InterruptedException e) {
                    DpsLog.d(DpsLogCategory.OVERLAYS, "Bindings - %s on '%s' cancelled", action.type, action.targetId);
                }
            }
        };
    }
}
