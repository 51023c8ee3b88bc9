package com.fenlabex.majalah.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Helpers for sending library events through {@link TrackerService}.
 */
@Singleton
public class TrackerServiceUtils {

	/**
	 * Holds no state; the injector makes the one shared instance.
	 */
	@Inject
	public TrackerServiceUtils() {
	}
}
