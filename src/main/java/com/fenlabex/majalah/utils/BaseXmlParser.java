package com.fenlabex.majalah.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the pull parsers that read the servers' XML answers.
 */
public abstract class BaseXmlParser {

	/**
	 * @return a parser without namespace processing, positioned before the document (START_DOCUMENT).
	 */
	protected XmlPullParser createParser(InputStream inputStream) throws XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		// With a null encoding, the parser takes the encoding from the XML declaration or the
		// leading bytes.
		parser.setInput(inputStream, null);
		return parser;
	}

	/**
	 * Reads the text of the element whose START_TAG the parser is on and leaves the parser on its
	 * END_TAG. An element without text gives "" instead of failing.
	 */
	protected String readXmlTextNoFail(XmlPullParser parser) throws IOException, XmlPullParserException {
		String result = "";
		// For an empty element, next is already its END_TAG. If a child element comes first, "" is
		// returned and the parser stays on that child's START_TAG.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	/**
	 * Skips the element whose START_TAG the parser is on, with all its children, and leaves the
	 * parser on its END_TAG.
	 */
	protected void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
		// Starts at 1 for the element already entered; its own END_TAG brings the depth to 0.
		int depth = 1;
		while (depth != 0) {
			switch (parser.next()) {
			case XmlPullParser.START_TAG:
				depth++;
				break;
			case XmlPullParser.END_TAG:
				depth--;
				break;
			case XmlPullParser.END_DOCUMENT:
				// Without this check, a truncated document would loop forever, as next keeps
				// returning END_DOCUMENT.
				throw new XmlPullParserException("The document ends inside an element", parser, null);
			}
		}
	}
}
