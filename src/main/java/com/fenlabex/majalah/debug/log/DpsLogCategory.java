package com.fenlabex.majalah.debug.log;

/**
 * The areas of the viewer that log; each is its own Android log tag.
 */
public enum DpsLogCategory
{
	ANALYTICS,
	DATABASE,
	DISTRIBUTION,
	DOWNLOAD,
	ENTITLEMENT,
	FOLIO_PROCESSING,
	FOLIO_VIEW,
	HTML,
	JS_BRIDGE,
	LOGGING,
	OVERLAYS,
	WEBVIEW;

	/**
	 * The Android log tag of this category.
	 */
	public String getTag()
	{
		// The longest, "Dps.FOLIO_PROCESSING", is 20 characters, under Android's 23-character tag
		// limit.
		return "Dps." + name();
	}
}
