package com.fenlabex.majalah.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.analytics.UrlDestination;
import com.fenlabex.majalah.foliomodel.parser.OverlayType;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands URIs that the viewer does not open itself to other applications.
 */
@Singleton
public class ExternalIntentHandler {
	private final Context _context;
	private final TrackerService _trackerService;

	@Inject
	public ExternalIntentHandler(Context context, TrackerService trackerService) {
		_context = context;
		_trackerService = trackerService;
	}

	/**
	 * True when an installed activity can view the URI.
	 */
	public boolean canHandleUri(Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// resolveActivity returns null when no installed activity matches the intent.
		return intent.resolveActivity(_context.getPackageManager()) != null;
	}

	/**
	 * Opens the URI in another application and tracks the click for the overlay it came from.
	 * Returns false when no activity can view it.
	 */
	public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType) {
		// Checked first so that a URI nothing can open is neither tracked nor started;
		// startActivity would throw ActivityNotFoundException.
		if (!canHandleUri(uri)) {
			return false;
		}
		// Tracked before the activity is started.
		_trackerService.trackURLClicks(uri.toString(), UrlDestination.EXTERNAL_APPLICATION, overlayId, overlayType);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The application context starts it, outside any activity's task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(intent);
		return true;
	}
}
