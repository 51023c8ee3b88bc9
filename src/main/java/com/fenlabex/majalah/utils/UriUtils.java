package com.fenlabex.majalah.utils;

import android.net.Uri;

/**
 * Helpers for URLs and URIs.
 */
public class UriUtils {

	private UriUtils() {
	}

	/**
	 * Joins two parts of a path or URL with exactly one '/' between them, e.g. "http://host/a/"
	 * and "/b" give "http://host/a/b".
	 */
	public static String combinePathParts(String first, String second) {
		boolean firstEnds = first.endsWith("/");
		boolean secondStarts = second.startsWith("/");
		// Both sides carry the slash, so one is dropped: "a/" and "/b" give "a/b".
		if (firstEnds && secondStarts) {
			return first + second.substring(1);
		}
		if (firstEnds || secondStarts) {
			return first + second;
		}
		return first + "/" + second;
	}

	public static boolean isFileUri(Uri uri) {
		return uri != null && "file".equalsIgnoreCase(uri.getScheme());
	}

	public static boolean isHttpUri(Uri uri) {
		return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
	}

	/**
	 * An http(s) URI can only be resolved while the device is online; any other URI (file, navto,
	 * goto, ...) is resolved locally.
	 */
	public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils) {
		// Null is never resolvable; a non-http URI passes without asking the network.
		return uri != null && (!isHttpUri(uri) || networkUtils.isOnline());
	}
}
