package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the application's shared preferences.
 */
@Singleton
public class SharedPreferencesFactory {

	@Inject
	public SharedPreferencesFactory() {
	}
}
