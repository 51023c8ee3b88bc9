/*
 * An injectable singleton with no state and no methods besides its empty constructor.
 */
package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows the app's notifications.
 */
@Singleton
public class NotificationHelper
{
	@Inject
	public NotificationHelper()
	{
	}
}
