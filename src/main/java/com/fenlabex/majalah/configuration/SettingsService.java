package com.fenlabex.majalah.configuration;

import android.content.Context;

import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.fenlabex.majalah.library.model.Marketplace;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application's settings, read once from the assets' settings.json: a flat JSON object whose
 * keys are the settings' names, e.g. "Endpoints/DirectEntitlement".
 */
@Singleton
public class SettingsService {

	private final JSONObject _settings;

	@Inject
	public SettingsService(Context context) {
		try {
			InputStream inputStream = context.getAssets().open(SETTINGS_FILE);
			try {
				// The whole file is read as UTF-8 into one object; the stream is closed even when
				// parsing fails.
				_settings = new JSONObject(CharStreams.toString(new InputStreamReader(inputStream, Charsets.UTF_8)));
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			// Settings are required: a missing or malformed file fails construction instead of
			// leaving the settings empty.
			throw new IllegalStateException("Cannot read " + SETTINGS_FILE, e);
		} catch (JSONException e) {
			throw new IllegalStateException("Cannot parse " + SETTINGS_FILE, e);
		}
	}

	/**
	 * @return the setting as text, or null when it is not set.
	 */
	public String getString(String key) {
		return _settings.optString(key, null);
	}

	/**
	 * @return the setting as a number, or 0 when it is not set or not a number.
	 */
	public int getInteger(String key) {
		// A missing key and a stored 0 both give 0, so callers cannot tell them apart.
		return _settings.optInt(key);
	}

	/**
	 * Replaces a setting while the application runs, e.g. for a test to point an endpoint at
	 * its own server.
	 */
	public void setString(String key, String value) {
		try {
			// Changes are kept in memory only; settings.json is never rewritten.
			_settings.put(key, value);
		} catch (JSONException e) {
			// Turned unchecked so callers need not handle JSONException.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * True when the application is a content viewer, which offers no download of paid folios.
	 */
	public boolean isAdobeContentViewer() {
		return _settings.optBoolean(CONTENT_VIEWER);
	}

	public Marketplace getMarketplace() {
		// A missing key gives NONE, but a value that is not exactly a Marketplace constant name
		// throws IllegalArgumentException.
		return Marketplace.valueOf(_settings.optString(MARKETPLACE, Marketplace.NONE.name()));
	}

	private static final String SETTINGS_FILE = "settings.json";
	private static final String CONTENT_VIEWER = "ContentViewer";
	private static final String MARKETPLACE = "Marketplace";
}
