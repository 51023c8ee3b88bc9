/*
 * Tests DirectEntitlementParser on its own: how it builds the XML credentials body and how it
 * reads a sign-in answer into a DirectEntitlementResponse. Answers are given as UTF-8 byte
 * streams.
 */
package com.fenlabex.majalah.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementParserTest {

	private final DirectEntitlementParser _parser = new DirectEntitlementParser();

	@Test
	public void credentialsPayloadEscapesItsValues() throws Exception {
		// &, < and > in either value come out as entities, so a value cannot close its element
		// early.
		assertEquals("<credentials><emailAddress>a&amp;b@x.com</emailAddress><password>&lt;/password&gt;</password></credentials>",
				_parser.createCredentialsPayload("a&b@x.com", "</password>"));
		// Null email and password give empty elements, not the text "null".
		assertEquals("<credentials><emailAddress></emailAddress><password></password></credentials>",
				_parser.createCredentialsPayload(null, null));
	}

	@Test
	public void signInAnswerGivesCodeTokenAndErrorCode() throws Exception {
		// The parser skips an unknown nested element and still finds the token after it, along
		// with the code and the error code from the result's attributes.
		DirectEntitlementResponse response = _parser.parseSignInResponse(stream(
				"<?xml version=\"1.0\"?>\n<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\">\n"
				+ "  <extra><nested>x</nested></extra>\n  <authToken>token-1</authToken>\n</result>"));

		assertEquals(401, response.httpResponseCode);
		assertEquals("InvalidCredentials", response.errorCode);
		assertEquals("token-1", response.token);

		// a result element before the token, beside it
		response = _parser.parseSignInResponse(stream("<result httpResponseCode=\"200\"/><authToken>token-2</authToken>"));
		assertEquals(200, response.httpResponseCode);
		assertEquals("token-2", response.token);
	}

	@Test
	public void malformedXmlOrNonNumericCodeIsAParserException() {
		// An authToken that is never closed and a code that is not a number must each raise
		// DirectEntitlementParserException. Any other outcome fails the test.
		String[] answers = {
				"<result httpResponseCode=\"200\"><authToken>token-1</result>",
				"<result httpResponseCode=\"OK\"/>"
		};
		for (String answer : answers) {
			try {
				_parser.parseSignInResponse(stream(answer));
				fail("no exception for " + answer);
			} catch (DirectEntitlementParserException expected) {
			}
		}
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
