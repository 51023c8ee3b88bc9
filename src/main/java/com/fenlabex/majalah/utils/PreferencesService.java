/*
 * An injectable singleton with no fields and no methods beyond an empty constructor.
 */
package com.fenlabex.majalah.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's preferences.
 */
@Singleton
public class PreferencesService {

	@Inject
	public PreferencesService() {
	}
}
