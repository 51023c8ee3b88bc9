/*
 * Caps how many overlay action runnables run at once on an executor and holds the rest in a
 * first-in, first-out queue. Each started runnable is wrapped in a ListenableFutureTask whose
 * listener, on completion or cancellation, drops it from the running set and map and then starts
 * the next queued entry. Each entry carries an id and an event type, so callers can cancel queued
 * and running work selectively. All public methods synchronize on the instance, so the queue, set
 * and map change under one lock.
 */
package com.fenlabex.majalah.content.overlays.binding;

import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.OnEventOverlayBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

class OverlayActionTaskScheduler {
    private final Executor _executor;
    private final int _maxSimultaneousTasks;
    private boolean _isPaused = false;
    /**
     * LinkedBlockingQueue is unbounded by default, so offer only fails once the queue holds
     * Integer.MAX_VALUE entries.
     */
    private final BlockingQueue<QueuedRunnable> _queue = new LinkedBlockingQueue<>();
    /**
     * Keyed by the runnable itself; it finds the future to cancel for each entry in _runningTasks.
     */
    private Map<Runnable, Wrapper> _runnableToWrapper = new LinkedHashMap<>();
    private final Set<Runnable> _runningTasks = new LinkedHashSet<>();

    private static final class QueuedRunnable {
        final OnEventOverlayBinding.Type event;
        final String id;
        final Runnable runnable;

        QueuedRunnable(Runnable runnable, String id, OnEventOverlayBinding.Type event) {
            this.runnable = runnable;
            this.id = id;
            this.event = event;
        }
    }

    private static final class Wrapper {
        final OnEventOverlayBinding.Type event;
        final String id;
        final ListenableFutureTask<Void> task;

        Wrapper(ListenableFutureTask<Void> task, String id, OnEventOverlayBinding.Type event) {
            this.task = task;
            this.id = id;
            this.event = event;
        }

        void cancel() {
            this.task.cancel(true);
        }
    }

    public OverlayActionTaskScheduler(Executor executor, int maxSimultaneousTasks) {
        // A limit of zero or less would let nothing ever run, so it is rejected.
        if (maxSimultaneousTasks < 1) {
            throw new IllegalArgumentException("Must be able to run at least 1 task!");
        }
        this._executor = executor;
        this._maxSimultaneousTasks = maxSimultaneousTasks;
    }

    public synchronized void schedule(Runnable runnable, String id, OnEventOverlayBinding.Type event) {
        // With a limit of 2 and two tasks running, a third call queues; when one finishes,
        // runNextTask polls it and calls this method again, which now finds a free slot.
        if (hasCapacityToRun() && !this._isPaused) {
            Wrapper wrapper = wrap(runnable, id, event);
            this._runnableToWrapper.put(runnable, wrapper);
            this._runningTasks.add(runnable);
            this._executor.execute(wrapper.task);
        } else if (!this._queue.offer(new QueuedRunnable(runnable, id, event))) {
            DpsLog.e(DpsLogCategory.OVERLAYS, "Bindings - Failed to schedule runnable for '%s'", id);
        }
    }

    public synchronized void cancelTasksById(String id) {
        Iterator<QueuedRunnable> itQueued = this._queue.iterator();
        while (itQueued.hasNext()) {
            // Stored ids are compared with equals, so queued ids must be non-null.
            if (itQueued.next().id.equals(id)) {
                itQueued.remove();
            }
        }
        // A copy is walked: cancel() runs the completion listener on this thread, which may start
        // a queued task and so add to _runningTasks.
        Iterator<Runnable> itRunning = new ArrayList<>(this._runningTasks).iterator();
        while (itRunning.hasNext()) {
            Runnable runnable = itRunning.next();
            Wrapper w = this._runnableToWrapper.get(runnable);
            if (w != null && w.id.equals(id)) {
                // The entry is removed before cancel, so the listener's onTaskComplete finds
                // nothing left to remove but still calls runNextTask, which fills the freed slot
                // from the queue.
                this._runnableToWrapper.remove(runnable);
                this._runningTasks.remove(runnable);
                w.cancel();
            }
        }
    }

    public synchronized void cancelTasksByIdAndEventType(String id, OnEventOverlayBinding.Type event) {
        Iterator<QueuedRunnable> itQueued = this._queue.iterator();
        while (itQueued.hasNext()) {
            QueuedRunnable qR = itQueued.next();
            // The event type is compared by reference, which is correct for enum constants.
            if (qR.id.equals(id) && qR.event == event) {
                itQueued.remove();
            }
        }
        Iterator<Runnable> itRunning = new ArrayList<>(this._runningTasks).iterator();
        while (itRunning.hasNext()) {
            Runnable runnable = itRunning.next();
            Wrapper w = this._runnableToWrapper.get(runnable);
            if (w != null && w.id.equals(id) && w.event == event) {
                this._runnableToWrapper.remove(runnable);
                this._runningTasks.remove(runnable);
                w.cancel();
            }
        }
    }

    public synchronized void cancelAll() {
        // The queue is cleared first, so each cancel's listener finds nothing to start while the
        // running tasks are torn down.
        this._queue.clear();
        Iterator<Runnable> it = this._runningTasks.iterator();
        while (it.hasNext()) {
            Wrapper w = this._runnableToWrapper.get(it.next());
            // Removing through the iterator before cancel means the listener's own remove finds
            // nothing, so the set is not changed during iteration.
            it.remove();
            if (w != null) {
                w.cancel();
            }
        }
        this._runnableToWrapper.clear();
    }

    private synchronized boolean hasCapacityToRun() {
        return this._runningTasks.size() < this._maxSimultaneousTasks;
    }

    /**
     * Runs on the thread that finished or cancelled the task, because the listener uses the direct
     * executor.
     */
    private synchronized void onTaskComplete(Runnable runnable, String id) {
        this._runnableToWrapper.remove(runnable);
        this._runningTasks.remove(runnable);
        runNextTask();
    }

    // The listener fires on completion or cancellation and frees the slot for the next queued task.
    private synchronized Wrapper wrap(final Runnable runnable, final String id, final OnEventOverlayBinding.Type event) {
        // The task yields a null Void result and only signals completion.
        ListenableFutureTask<Void> task = ListenableFutureTask.create(runnable, null);
        task.addListener(new Runnable() {
            @Override
            public void run() {
                OverlayActionTaskScheduler.this.onTaskComplete(runnable, id);
            }
        }, MoreExecutors.directExecutor());
        return new Wrapper(task, id, event);
    }

    private synchronized void runNextTask() {
        // While paused, queued entries stay in place.
        if (!this._isPaused) {
            QueuedRunnable next = this._queue.poll();
            if (next != null) {
                // This goes back through schedule, so capacity is checked again; without a free
                // slot, the entry is queued again at the tail.
                schedule(next.runnable, next.id, next.event);
            }
        }
    }
}
