/*
 * Builds the XML credentials body for the sign-in request and turns the sign-in reply XML into a
 * DirectEntitlementResponse. Reading walks the pull-parser events and picks the result element's
 * attributes and the authToken text. Other start tags go to the base class's skipTag. Any I/O, XML
 * or number-format failure is rethrown as DirectEntitlementParserException.
 */
package com.fenlabex.majalah.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;
import com.fenlabex.majalah.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {

	@Inject
	DirectEntitlementParser() {
	}


	public String createCredentialsPayload(String emailAddress, String password) throws DirectEntitlementParserException {
		Escaper escaper = XmlEscapers.xmlContentEscaper();
		// A null email or password becomes an empty string. Both values are escaped for XML
		// element content, so "a&b" lands as "a&amp;b" inside its element, and the null Locale
		// asks for no locale-specific formatting.
		return String.format((Locale) null, CREDENTIALS_PAYLOAD_FORMAT, escaper.escape((emailAddress != null) ? emailAddress : ""), escaper.escape((password != null) ? password : ""));
	}


	/**
	 * A null stream skips parsing and returns the defaults: httpResponseCode -1, with null token
	 * and errorCode.
	 */
	public DirectEntitlementResponse parseSignInResponse(InputStream inputStream) throws DirectEntitlementParserException {
		DirectEntitlementResponse directEntitlementResponse = new DirectEntitlementResponse();

		if (inputStream != null) {
			try {
				XmlPullParser parser = createParser(inputStream);

				// Top-level element parsing
				while (parser.next() != XmlPullParser.END_DOCUMENT) {
					if (parser.getEventType() == XmlPullParser.START_TAG) {
						String name = parser.getName();
						if (name.equals(RESULT)) {
							// If httpResponseCode is absent or not a number, such as "abc",
							// parseInt throws NumberFormatException, which is wrapped below.
							directEntitlementResponse.httpResponseCode = Integer.parseInt(parser.getAttributeValue(null, HTTP_RESPONSE_CODE));
							directEntitlementResponse.errorCode = parser.getAttributeValue(null, ERROR_CODE);
						} else if (name.equals(AUTH_TOKEN)) {
							// When authToken appears more than once, each read overwrites the
							// field, so the last one wins.
							directEntitlementResponse.token = readXmlTextNoFail(parser);
						} else {
							skipTag(parser);
						}
					}
				}
			} catch (IOException exception) {
				throw new DirectEntitlementParserException(exception);
			} catch (XmlPullParserException exception) {
				throw new DirectEntitlementParserException(exception);
			} catch (NumberFormatException exception) {
				throw new DirectEntitlementParserException(exception);
			} finally {
				// The stream is closed after both success and failure. Close errors are swallowed
				// so they cannot replace the parsed result or the wrapped exception.
				if (inputStream != null) {
					try {
						inputStream.close();
					}
					catch (Exception e) {}
				}
			}
		}

		return directEntitlementResponse;
	}

	private static final String AUTH_TOKEN = "authToken";
	private static final String HTTP_RESPONSE_CODE = "httpResponseCode";
	private static final String ERROR_CODE = "errorCode";
	private static final String RESULT = "result";
	private static final String CREDENTIALS_PAYLOAD_FORMAT =
			"<credentials><emailAddress>%s</emailAddress>" +
			"<password>%s</password></credentials>";
}
