package com.fenlabex.majalah.utils;

import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells the reader's content about the lifecycle of the activity that shows it: the reader
 * activity reports its resume and pause, and the signal passes true or false on.
 */
@Singleton
public class ActivityLifecycleService {
	/**
	 * Keeps no current state. A handler added later learns nothing until the next resume or pause.
	 */
	private final SignalFactory.SignalImpl<Boolean> _resumedChangedSignal;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory) {
		_resumedChangedSignal = signalFactory.createSignal();
	}

	/**
	 * @param resumed
	 *            true when the reader activity resumes, false when it pauses.
	 */
	public void setResumed(boolean resumed) {
		// Dispatched on every call, even when the state is unchanged, so handlers may get the same
		// value twice in a row.
		_resumedChangedSignal.dispatch(resumed);
	}

	/**
	 * @return a signal carrying true when the reader activity resumes and false when it pauses.
	 */
	public Signal<Boolean> getResumedChangedSignal() {
		return _resumedChangedSignal;
	}
}
