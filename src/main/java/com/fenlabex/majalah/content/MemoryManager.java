package com.fenlabex.majalah.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Decides which content of the reader is loaded and which is released, from the lifecycle windows
 * around the visible article.
 */
@Singleton
public class MemoryManager {
	@Inject
	public MemoryManager() {}

	/**
	 * Tells the manager that content was added or removed, so the lifecycle windows are to be
	 * worked out again.
	 */
	public void onLifecycleWindowsInvalidated() {
		throw new UnsupportedOperationException("see issue 6");
	}
}
