package com.fenlabex.majalah.analytics;

/**
 * Where a clicked URL is opened.
 */
public enum UrlDestination {
	IN_WEB_VIEWER,
	/**
	 * Hands the URL to another application instead of the web viewer.
	 */
	EXTERNAL_APPLICATION
}
