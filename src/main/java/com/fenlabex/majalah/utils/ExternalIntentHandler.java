package com.fenlabex.majalah.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlabex.majalah.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs that the viewer does not open itself to other applications.
 */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;

	@Inject
	public ExternalIntentHandler(Context context) {
		_context = context;
	}

	/**
	 * True when an installed activity can view the URI.
	 */
	public boolean canHandleUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent.resolveActivity(_context.getPackageManager()) != null;
	}

	/**
	 * Opens the URI in another application and tracks the click for the overlay it came from.
	 * Returns false when no activity can view it.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
		throw new UnsupportedOperationException("see issue 5");
	}
}
