package com.fenlabex.majalah.content;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides which content of the reader is loaded and which is released, from the lifecycle windows
 * around the visible article: the reader's folio view controller recomputes the windows when told,
 * within the memory budget given here.
 */
@Singleton
public class MemoryManager {
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private Runnable _lifecycleWindowsUpdater = null;
	private boolean _updatePending = false;

	private final Runnable _update = new Runnable() {
		@Override
		public void run() {
			// The flag is cleared before the update runs, so an invalidation during the update
			// posts a new one.
			_updatePending = false;
			if (_lifecycleWindowsUpdater != null) {
				_lifecycleWindowsUpdater.run();
			}
		}
	};

	@Inject
	public MemoryManager() {}

	/**
	 * @param updater
	 *            recomputes the lifecycle windows; null when no reader is open.
	 */
	public void setLifecycleWindowsUpdater(Runnable updater) {
		_lifecycleWindowsUpdater = updater;
	}

	/**
	 * Tells the manager that content was added or removed, so the lifecycle windows are to be
	 * worked out again. Calls made before the update runs are served by that one update, on the UI
	 * thread.
	 */
	public synchronized void onLifecycleWindowsInvalidated() {
		// Calls while an update is pending are merged into that one post.
		if (!_updatePending) {
			_updatePending = true;
			_handler.post(_update);
		}
	}

	/**
	 * @return the bytes that the content near the visible article may take: a quarter of the heap.
	 */
	public long getMemoryBudget() {
		// A 256 MB heap gives a 64 MB budget.
		return Runtime.getRuntime().maxMemory() / 4;
	}
}
