package com.fenlabex.majalah.utils;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands out the application's shared preferences.
 */
@Singleton
public class SharedPreferencesFactory {

	private final Context _context;

	@Inject
	public SharedPreferencesFactory(Context context) {
		_context = context;
	}

	/**
	 * @return the preferences that the services keep their state in (the reader's token, the
	 * selected storage, the tracking switch).
	 */
	public SharedPreferences getSharedPreferences() {
		// Android caches the preferences by name, so every call returns the same instance and
		// edits are seen by all services.
		return _context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private static final String PREFERENCES_NAME = "majalah";
}
