package com.fenlabex.majalah.analytics;

import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.foliomodel.parser.OverlayType;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends analytics events to the analytics server while tracking is enabled: each event is one
 * GET of Endpoints/Analytics + "/hit" whose query holds the event's name and its non-empty values.
 * The enabled flag is kept in the shared preferences (on until turned off).
 */
@Singleton
public class TrackerService {

	@Inject
	SharedPreferencesFactory _sharedPreferencesFactory;
	@Inject
	SettingsService _settingsService;
	@Inject
	HttpUtils _httpUtils;
	@Inject
	BackgroundExecutor _executor;

	private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

	@Inject
	public TrackerService(SignalFactory signalFactory) {
		_trackerEnabledSignal = signalFactory.createSignal();
	}

	/**
	 * Returns true when events are to be sent.
	 */
	public boolean getTrackerEnabled() {
		// Defaults to true: tracking stays on until it is turned off.
		return _preferences().getBoolean(TRACKER_ENABLED, true);
	}

	/**
	 * Turns the sending of events on or off (the settings screen's switch).
	 */
	public void setTrackerEnabled(boolean enabled) {
		// Writes and dispatches only on a real change, so listeners never get the same value twice
		// in a row.
		if (enabled != getTrackerEnabled()) {
			// commit writes synchronously, so the new value is stored before listeners run.
			_preferences().edit().putBoolean(TRACKER_ENABLED, enabled).commit();
			_trackerEnabledSignal.dispatch(enabled);
		}
	}

	/**
	 * Dispatches the new enabled state each time it changes.
	 */
	public Signal<Boolean> getTrackerEnabledSignal() {
		return _trackerEnabledSignal;
	}

	/**
	 * Tracks a purchase event of a folio.
	 */
	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType,
			String productId, String folioId, String folioManifestId, String purchasePrice,
			String currencyCode, String transactionId, String screenId, String stackId,
			String stackTitle, String... customVariables) {
		// purchaseType must not be null, because its name() is taken here.
		_track(eventType.name(), customVariables, "purchaseType", purchaseType.name(), "productId", productId,
				"folioId", folioId, "folioManifestId", folioManifestId, "purchasePrice", purchasePrice,
				"currencyCode", currencyCode, "transactionId", transactionId, "screenId", screenId,
				"stackId", stackId, "stackTitle", stackTitle);
	}

	/**
	 * Tracks one of the custom events.
	 */
	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId,
			String purchasePrice, String screenId, String stackId, String stackTitle,
			String... customVariables) {
		_track(eventType.name(), customVariables, "productId", productId, "folioManifestId", folioManifestId,
				"purchasePrice", purchasePrice, "screenId", screenId, "stackId", stackId, "stackTitle", stackTitle);
	}

	/**
	 * Tracks a click on a URL in an overlay.
	 */
	public void trackURLClicks(String url, UrlDestination destination, String overlayId,
			OverlayType overlayType) {
		// URL_CLICK is not a TrackEventType and is sent as the event name as it is. destination
		// must not be null.
		_track(URL_CLICK, null, "url", url, "destination", destination.name(), "overlayId", overlayId,
				"overlayType", overlayType == null ? null : overlayType.name());
	}

	/**
	 * Sends the event on the background executor when tracking is enabled.
	 * @param namesAndValues names each followed by its value; null or empty values are left out
	 */
	private void _track(String event, String[] customVariables, String... namesAndValues) {
		// Both checks run on each call, so a setting change applies to the next event. With no URL
		// nothing is sent.
		final String url = _settingsService.getString(ANALYTICS_URL);
		if (!getTrackerEnabled() || Strings.isNullOrEmpty(url)) {
			return;
		}
		// Built on the calling thread; the background task only reads it.
		final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("event", event));
		// namesAndValues must alternate name and value; an odd length throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			_add(parameters, namesAndValues[i], namesAndValues[i + 1]);
		}
		for (int i = 0; customVariables != null && i < customVariables.length; i++) {
			// Numbered from 1, and an empty entry still uses its number, e.g. {"a", "", "c"} sends
			// customVariable1=a and customVariable3=c.
			_add(parameters, "customVariable" + (i + 1), customVariables[i]);
		}
		_executor.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					// A null connection means nothing is sent.
					connection = _httpUtils.createConnection(UriUtils.combinePathParts(url, "/hit"), parameters);
					if (connection != null) {
						// getResponseCode completes the request. A failure is only logged and
						// never retried.
						connection.connect();
						DpsLog.d(DpsLogCategory.ANALYTICS, "Analytics hit answered %d", connection.getResponseCode());
					}
				} catch (IOException e) {
					DpsLog.e(DpsLogCategory.ANALYTICS, e, "Could not send an analytics hit");
				} finally {
					if (connection != null) {
						// Runs in finally so the connection is released even when reading the
						// response fails.
						connection.disconnect();
					}
				}
			}
		});
	}

	private static void _add(List<NameValuePair> parameters, String name, String value) {
		if (!Strings.isNullOrEmpty(value)) {
			parameters.add(new BasicNameValuePair(name, value));
		}
	}

	private SharedPreferences _preferences() {
		return _sharedPreferencesFactory.getSharedPreferences();
	}

	private static final String ANALYTICS_URL = "Endpoints/Analytics";
	/**
	 * Preference key of the enabled flag.
	 */
	private static final String TRACKER_ENABLED = "analytics.trackerEnabled";
	private static final String URL_CLICK = "URL_CLICK";
}
