package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shows alerts to the reader.
 */
@Singleton
public class AlertUtils
{
	/**
	 * Holds no state and has no methods of its own.
	 */
	@Inject
	public AlertUtils()
	{
	}
}
