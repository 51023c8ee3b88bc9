package com.fenlabex.majalah.analytics;

import com.fenlabex.majalah.foliomodel.parser.OverlayType;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends analytics events to the analytics server while tracking is enabled.
 */
@Singleton
public class TrackerService {

	private final SignalFactory.SignalImpl<Boolean> _trackerEnabledSignal;

	@Inject
	public TrackerService(SignalFactory signalFactory) {
		_trackerEnabledSignal = signalFactory.createSignal();
	}

	/**
	 * Returns true when events are to be sent.
	 */
	public boolean getTrackerEnabled() {
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Dispatches the new enabled state each time it changes.
	 */
	public Signal<Boolean> getTrackerEnabledSignal() {
		return _trackerEnabledSignal;
	}

	/**
	 * Tracks a purchase event of a folio.
	 */
	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType,
			String productId, String folioId, String folioManifestId, String purchasePrice,
			String currencyCode, String transactionId, String screenId, String stackId,
			String stackTitle, String... customVariables) {
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Tracks one of the custom events.
	 */
	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId,
			String purchasePrice, String screenId, String stackId, String stackTitle,
			String... customVariables) {
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Tracks a click on a URL in an overlay.
	 */
	public void trackURLClicks(String url, UrlDestination destination, String overlayId,
			OverlayType overlayType) {
		throw new UnsupportedOperationException("see issue 4");
	}
}
