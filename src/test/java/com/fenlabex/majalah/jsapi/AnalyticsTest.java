/*
 * Checks that AnalyticsApi turns web content calls into tracker events, and that TrackerService
 * URL clicks reach a local analytics server as query strings. It also checks that disabling
 * tracking is persisted, signalled and suppresses sending. The server, started from the stubs
 * directory with the graph's settings, records every hit and is stopped in finally even when an
 * assertion fails.
 */
package com.fenlabex.majalah.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.MainModule;
import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.analytics.UrlDestination;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.foliomodel.parser.OverlayType;
import com.fenlabex.majalah.library.operation.DataTestModule;
import com.fenlabex.majalah.library.operation.DataTests;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Test
	public void enabledTrackerSendsTheEventsOfWebContentAndOverlays() throws Exception {
		ObjectGraph graph = DataTests.graph();
		StandInServer server = StandIns.start(new File("stubs"), graph.get(SettingsService.class));
		try {
			TrackerService tracker = graph.get(TrackerService.class);
			final List<Boolean> signals = new ArrayList<Boolean>();
			// Collects each value the enabled signal dispatches; the test ends expecting exactly
			// false then true.
			tracker.getTrackerEnabledSignal().add(signals::add);
			AnalyticsApi api = new AnalyticsApi(tracker);
			assertTrue(tracker.getTrackerEnabled());

			// as the web content calls the analytics service, and a tapped web overlay
			api.processAction(_action("{method: 'trackPurchaseStart', event: {variables: {entitlementCategory: 'single', productId: 'p1', folioManifestId: 'm1', customVariable2: 'c2'}}}"));
			api.processAction(_action("{method: 'trackCustomEvent', event: {analyticsEvent: 'customEvent3', variables: {productId: 'p1'}}}"));
			tracker.trackURLClicks("http://example.com/a", UrlDestination.IN_WEB_VIEWER, "web", OverlayType.WEBVIEW);
			// Sending is asynchronous and the hit order is not asserted, so the test waits for
			// three hits and then checks with contains.
			DataTests.waitFor(() -> server.getAnalyticsHits().size() == 3);
			assertTrue(server.getAnalyticsHits().contains("event=FOLIO_PURCHASE_START&purchaseType=SINGLE&productId=p1&folioManifestId=m1&customVariable2=c2"));
			assertTrue(server.getAnalyticsHits().contains("event=CUSTOM_EVENT3&productId=p1"));
			assertTrue(server.getAnalyticsHits().contains("event=URL_CLICK&url=http://example.com/a&destination=IN_WEB_VIEWER&overlayId=web&overlayType=WEBVIEW"));

			// turned off: kept as a preference, signalled, and nothing is sent
			tracker.setTrackerEnabled(false);
			// A graph newly built from MainModule reads the flag as false, which shows the setting
			// is stored as a preference and not only in memory.
			assertFalse(ObjectGraph.create(new MainModule(MainApplication.getApplication())).plus(new DataTestModule())
					.get(TrackerService.class).getTrackerEnabled());
			// This event is sent while disabled and must be dropped, so the fourth hit is
			// customEvent2.
			api.processAction(_action("{method: 'trackCustomEvent', event: {analyticsEvent: 'customEvent1', variables: {}}}"));
			tracker.setTrackerEnabled(true);
			api.processAction(_action("{method: 'trackCustomEvent', event: {analyticsEvent: 'customEvent2', variables: {}}}"));
			DataTests.waitFor(() -> server.getAnalyticsHits().size() == 4);
			assertEquals("event=CUSTOM_EVENT2", server.getAnalyticsHits().get(3));
			assertEquals(List.of(false, true), signals);
		} finally {
			server.stop();
		}
	}

	private static JsApiAction _action(String data) throws Exception {
		// Wraps the payload in a call action on the analyticsService path; org.json accepts the
		// unquoted keys and single quotes used here.
		return new JsApiAction(new JSONObject("{action: 'call', path: 'analyticsService', data: " + data + "}"));
	}
}
