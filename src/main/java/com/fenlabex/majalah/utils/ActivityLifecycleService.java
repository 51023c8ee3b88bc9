package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells the reader's content about the lifecycle of the activity that shows it.
 */
@Singleton
public class ActivityLifecycleService {
	@Inject
	public ActivityLifecycleService() {}
}
