package com.fenlabex.majalah.entitlement;

import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.UriUtils;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Keeps the signed-in reader's token and user name (in the shared preferences) and entitlements
 * (fetched from the direct-entitlement server's "entitlements" with the token); the
 * {@link AuthenticationProvider} of the app.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

	// Fields filled by EntitlementService$$InjectAdapter after construction
	@Inject
	HttpUtils _httpUtils;
	@Inject
	SettingsService _settingsService;
	@Inject
	EntitlementXmlParser _xmlParser;
	@Inject
	DeviceUtils _deviceUtils;
	@Inject
	DirectEntitlementService _directEntitlementService;
	@Inject
	LoggingService _loggingService;

	private final SharedPreferencesFactory _sharedPreferencesFactory;
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
	private final SignalFactory.SignalImpl<String> _tokenChangedSignal;
	/**
	 * Replaced whole, never changed in place, so volatile is enough for readers on other threads
	 * to see a complete list.
	 */
	private volatile List<Entitlement> _entitlements = Collections.emptyList();

	@Inject
	public EntitlementService(SignalFactory signalFactory, BackgroundExecutor executor,
			SharedPreferencesFactory sharedPreferencesFactory) {
		_sharedPreferencesFactory = sharedPreferencesFactory;
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
	}

	@Override
	public boolean isAuthenticated() {
		// Read from the preferences on each call, so it follows signIn and signOut at once.
		return getToken() != null;
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}

	/**
	 * Signs the reader in with the direct-entitlement server (blocking; called off the UI thread).
	 * On success the token and user name are kept and the signals fire.
	 */
	public DirectEntitlementResponse signIn(String userName, String password) {
		DirectEntitlementResponse response;
		try {
			response = _directEntitlementService.getToken(userName, password);
		} catch (Exception e) {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Sign-in failed");
			response = new DirectEntitlementResponse();
		}
		// Without a token (wrong credentials, the server's errorCode) nothing changes.
		if (!Strings.isNullOrEmpty(response.token)) {
			// commit, not apply: the token must be stored before refreshEntitlements reads it back
			// through getToken.
			_preferences().edit().putString(TOKEN, response.token).putString(USER_NAME, userName).commit();
			// Blocking; runs before the signals so listeners already see the new entitlements.
			refreshEntitlements();
			_tokenChangedSignal.dispatch(response.token);
			_authenticationChangedSignal.dispatch(true);
		}
		return response;
	}

	/**
	 * Forgets the token, user name and entitlements, and fires the signals.
	 */
	public void signOut() {
		// Preferences are cleared before the signals so listeners calling isAuthenticated or
		// getToken see the signed-out state.
		_preferences().edit().remove(TOKEN).remove(USER_NAME).commit();
		_entitlements = Collections.emptyList();
		_tokenChangedSignal.dispatch(null);
		_authenticationChangedSignal.dispatch(false);
	}

	/**
	 * Fetches the signed-in reader's entitlements (blocking). On failure the entitlements kept so
	 * far stay, and the failure is sent to the logging service.
	 */
	public void refreshEntitlements() {
		String token = getToken();
		// Signed out: nothing to fetch, and the current list is kept.
		if (token == null) {
			return;
		}
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("authToken", token));
		parameters.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
		parameters.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
		HttpURLConnection connection = null;
		try {
			connection = _httpUtils.createConnection(UriUtils.combinePathParts(_settingsService.getString(DIRECT_ENTITLEMENT_URL), "/entitlements"), parameters);
			// Null means no network; thrown so it is logged like a server failure.
			if (connection == null) {
				throw new IOException("No network");
			}
			connection.connect();
			// Any non-success code keeps the old entitlements.
			if (!HttpUtils.isHttpSuccessful(connection.getResponseCode())) {
				throw new IOException("Entitlement server answered " + connection.getResponseCode());
			}
			// Unmodifiable so callers of getEntitlements cannot change the shared list.
			_entitlements = Collections.unmodifiableList(_xmlParser.parseEntitlements(connection.getInputStream()));
		} catch (IOException | EntitlementParserException e) {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Could not fetch the entitlements");
			// IOException reports the service as unavailable; EntitlementParserException reports
			// an unparsable answer.
			_loggingService.createLogBuilder()
					.setClientEvent(LoggingService.ClientEvent.VIEWER_ENTITLEMENT_REJECTION)
					.setClientEventErrorType(e instanceof IOException ? LoggingService.ClientEventErrorType.ENTITLEMENT : LoggingService.ClientEventErrorType.XML_PARSE)
					.setClientEventUnderlyingReason(e instanceof IOException ? LoggingService.ClientEventUnderlyingReason.ENTITLEMENT_SERVICE_UNAVAILABLE : LoggingService.ClientEventUnderlyingReason.CANNOT_PARSE_RESPONSE)
					.send();
		} finally {
			if (connection != null) {
				// Runs on every path once a connection exists.
				connection.disconnect();
			}
		}
	}

	/**
	 * Returns the entitlements last fetched for the signed-in reader; empty when signed out.
	 */
	public List<Entitlement> getEntitlements() {
		return _entitlements;
	}

	/**
	 * Returns the signed-in reader's token, or null when nobody is signed in.
	 */
	public String getToken() {
		return _preferences().getString(TOKEN, null);
	}

	/**
	 * Returns the signed-in reader's user name, or null when nobody is signed in.
	 */
	public String getUserName() {
		return _preferences().getString(USER_NAME, null);
	}

	/**
	 * Dispatches the new token each time it changes.
	 */
	public Signal<String> getTokenChangedSignal() {
		return _tokenChangedSignal;
	}

	private SharedPreferences _preferences() {
		return _sharedPreferencesFactory.getSharedPreferences();
	}

	private static final String TOKEN = "entitlement.token";
	private static final String USER_NAME = "entitlement.userName";
	private static final String DIRECT_ENTITLEMENT_URL = "Endpoints/DirectEntitlement";
}
