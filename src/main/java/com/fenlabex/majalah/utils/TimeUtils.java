/*
 * Injectable singleton with nothing in it but an empty constructor.
 */
package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Time helpers.
 */
@Singleton
public class TimeUtils {

	@Inject
	public TimeUtils() {
	}
}
