/*
 * Reads the entitlement server's XML answer into a list of Entitlement objects, one per
 * <entitlement> child of the <entitlements> root, each keeping four attributes. The parser comes
 * from BaseXmlParser.createParser. Every XML or I/O failure becomes an EntitlementParserException,
 * and the stream is closed whether parsing succeeds or fails.
 */
package com.fenlabex.majalah.entitlement;

import com.fenlabex.majalah.utils.BaseXmlParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the entitlements answer of the entitlement server into {@link Entitlement}s:
 * {@code <entitlements><entitlement productId=".." type=".." subscriberId=".." subscriberType=".."/>...</entitlements>}.
 */
@Singleton
public class EntitlementXmlParser extends BaseXmlParser {

	@Inject
	public EntitlementXmlParser() {
	}

	/**
	 * Reads the entitlements and closes the stream.
	 */
	public List<Entitlement> parseEntitlements(InputStream inputStream) throws EntitlementParserException {
		List<Entitlement> entitlements = new ArrayList<Entitlement>();
		try {
			XmlPullParser parser = createParser(inputStream);
			parser.nextTag();
			parser.require(XmlPullParser.START_TAG, null, ENTITLEMENTS);
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				parser.require(XmlPullParser.START_TAG, null, ENTITLEMENT);
				Entitlement entitlement = new Entitlement();
				entitlement.productId = parser.getAttributeValue(null, "productId");
				entitlement.type = parser.getAttributeValue(null, "type");
				entitlement.subscriberId = parser.getAttributeValue(null, "subscriberId");
				entitlement.subscriberType = parser.getAttributeValue(null, "subscriberType");
				// productId is the only required attribute; a missing type or subscriber field
				// just stays null.
				if (entitlement.productId == null) {
					throw new XmlPullParserException("An entitlement has no productId", parser, null);
				}
				entitlements.add(entitlement);
				// Each entitlement must be empty: the next tag has to be its own end tag, so a
				// child element fails the require below.
				parser.nextTag();
				parser.require(XmlPullParser.END_TAG, null, ENTITLEMENT);
			}
		} catch (XmlPullParserException | IOException e) {
			throw new EntitlementParserException(e);
		} finally {
			try {
				// The stream is closed here, so the caller must not read it again.
				inputStream.close();
			} catch (IOException e) {
				// nothing more can be done with the stream
			}
		}
		return entitlements;
	}

	private static final String ENTITLEMENTS = "entitlements";
	private static final String ENTITLEMENT = "entitlement";
}
