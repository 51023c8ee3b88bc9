package com.fenlabex.majalah.entitlement;

import com.google.common.base.Strings;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.signal.SignalFactory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.HttpUtils;
import com.fenlabex.majalah.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Service for 'direct entitlement' which is the process of requesting a valid entitlement
 * token from a direct entitlement back-end server by supplying a set of credentials entered
 * by the user.
 */
@Singleton
public class DirectEntitlementService {

	// .............................................
	//  Fields Section
	// .............................................
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;

	// .............................................
	//  Constructor Section
	// .............................................
	/**
	 * Primary constructor for this class.
	 * <p/>
	 * Note: intended for Dagger injection; should not be called manually, as
	 * Dagger manages singleton scope.
	 */
	@Inject
	public DirectEntitlementService(
			SignalFactory signalFactory,
			HttpUtils httpUtils,
			SettingsService settingsService,
			DeviceUtils deviceUtils,
			DirectEntitlementParser xmlParser) {

		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}



	// .............................................
	//  Public API Section
	// .............................................
	/**
	 * Retrieve an authentication token as a result of a call to the direct-entitlement backend service.
	 * @param username The email address or username the user entered as their identification.
	 * @param password The password the user entered to authenticate / verify the user id.
	 * @return DirectEntitlementResponse object consisting of the auth token and any error response.
	 * @throws Exception
	 */
	public DirectEntitlementResponse getToken(String username, String password) throws Exception {
		HttpURLConnection connection = null;
		String post_data = null;
		DirectEntitlementResponse response = new DirectEntitlementResponse();

		// If either credential is null or empty, no request is made and the defaults are returned.
		if (!Strings.isNullOrEmpty(username) && !Strings.isNullOrEmpty(password)) {
			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			// Version 1 sends the credentials as GET parameters. Version 2 POSTs them as an
			// escaped XML body. Any other value sends no credentials and still uses GET, with only
			// the app and device parameters.
			int version = _settingsService.getInteger(DIRECT_ENTITLEMENT_VERSION);
			String method = "GET";

			switch(version) {
			case 1:
				parameters.add(new BasicNameValuePair(DIRECT_ENTITLEMENT_USERNAME, username));
				parameters.add(new BasicNameValuePair(DIRECT_ENTITLEMENT_PASSWORD, password));
				break;
			case 2:
				method = "POST";
				post_data = _xmlParser.createCredentialsPayload(username, password);
				break;
			}

			// These parameters are sent for every version, after any credential parameters.
			parameters.add(new BasicNameValuePair(DIRECT_ENTITLEMENT_APPLICATION_ID_PARAMETER, _deviceUtils.getApplicationId()));
			parameters.add(new BasicNameValuePair(DIRECT_ENTITLEMENT_APPLICATION_VERSION_PARAMETER, _deviceUtils.getMarketingVersion()));
			parameters.add(new BasicNameValuePair(DIRECT_ENTITLEMENT_UUID_PARAMETER, _deviceUtils.getDeviceId()));

			try {
				String endpoint = _settingsService.getString(DIRECT_ENTITLEMENT_URL);
				if (!Strings.isNullOrEmpty(endpoint)) {
					final List<Header> headers = new ArrayList<Header>();
					headers.add(new BasicHeader("Accept", "application/xml"));

					// The method path is appended to the configured endpoint. For example, a base
					// URL yields base + "/SignInWithCredentials".
					String endpointWithMethod = UriUtils.combinePathParts(endpoint, DIRECT_ENTITLEMENT_METHOD);
					connection = _httpUtils.createConnection(endpointWithMethod, parameters, post_data, headers, "application/xml", method, 0L);
					if (connection != null) {
						connection.connect();
						int responseCode = connection.getResponseCode();
						// The body is parsed only on success. The response code then comes from
						// the result element, not from the connection.
						if (HttpUtils.isHttpSuccessful(responseCode)) {
							response = _xmlParser.parseSignInResponse(connection.getInputStream());
						}
						else {
							// Recording the failing code lets callers tell a server rejection
							// apart from the -1 of "not attempted".
							response.httpResponseCode = responseCode;
							DpsLog.e(DpsLogCategory.ENTITLEMENT, "Unsuccessful response code [%d] received from direct entitlement server.", responseCode);
						}
					}
					else {
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", endpoint);
					}
				}
				else {
					DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			} finally {
				// Disconnecting here is safe after parsing, because parseSignInResponse has
				// already read and closed the stream.
				if (connection != null) {
					connection.disconnect();
				}
			}

			// Keeps the returned value non-null whatever the parser hands back.
			if (response == null) {
				response = new DirectEntitlementResponse();
			}
		}
		else {
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
		}

		return response;
	}


	// .............................................
	//  Static Section
	// .............................................
	private static final String DIRECT_ENTITLEMENT_URL = "Endpoints/DirectEntitlement";
	private static final String DIRECT_ENTITLEMENT_METHOD = "/SignInWithCredentials";
	private static final String DIRECT_ENTITLEMENT_USERNAME = "emailAddress";
	private static final String DIRECT_ENTITLEMENT_PASSWORD = "password";
	private static final String DIRECT_ENTITLEMENT_APPLICATION_ID_PARAMETER = "appId";
	private static final String DIRECT_ENTITLEMENT_APPLICATION_VERSION_PARAMETER = "appVersion";
	private static final String DIRECT_ENTITLEMENT_UUID_PARAMETER = "uuid";
	private static final String DIRECT_ENTITLEMENT_VERSION = "Endpoints/DirectEntitlementVersion";
}
