package com.fenlabex.majalah.entitlement;

import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.logging.LoggingService;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.SharedPreferencesFactory;
import com.fenlabex.majalah.utils.concurrent.BackgroundExecutor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the signed-in reader's token, user name and entitlements; the {@link AuthenticationProvider}
 * of the app.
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

	private final BackgroundExecutor _executor;
	private final SharedPreferencesFactory _sharedPreferencesFactory;
	private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
	private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

	@Inject
	public EntitlementService(SignalFactory signalFactory, BackgroundExecutor executor,
			SharedPreferencesFactory sharedPreferencesFactory) {
		_executor = executor;
		_sharedPreferencesFactory = sharedPreferencesFactory;
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
	}

	@Override
	public boolean isAuthenticated() {
		throw new UnsupportedOperationException("see issue 4");
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal() {
		return _authenticationChangedSignal;
	}

	/**
	 * Returns the signed-in reader's token, or null when nobody is signed in.
	 */
	public String getToken() {
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Returns the signed-in reader's user name, or null when nobody is signed in.
	 */
	public String getUserName() {
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Dispatches the new token each time it changes.
	 */
	public Signal<String> getTokenChangedChangedSignal() {
		return _tokenChangedSignal;
	}
}
