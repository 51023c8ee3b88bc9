/*
 * Drives HTML content in the reader through Robolectric: an HTML tile and a web overlay, the
 * JavaScript interface and gestures they share, the reading-API bridge, and the web view client's
 * URL routing. Each test gets its own object graph and local server, started before and stopped
 * after it, so events and analytics hits recorded by one test never reach another. A shadow
 * installed for every WebView keeps the full list of evaluated scripts, which the first test
 * clears and counts. Most steps call the page's bridge objects directly and read back the shadow's
 * last loaded URL or the server's recorded hits.
 */
package com.fenlabex.majalah.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.fenlabex.majalah.StandIns;
import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.content.HtmlAssetView;
import com.fenlabex.majalah.content.delegates.IContentLifecycle.ReadyState;
import com.fenlabex.majalah.content.overlays.OverlayTests;
import com.fenlabex.majalah.content.overlays.web.WebOverlayView;
import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.folioview.controller.NavigationController;
import com.fenlabex.majalah.folioview.gesture.FolioViewGestureDetector;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.jsapi.ReadingApiMediator;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.vo.FolioDescriptor;

import dagger.ObjectGraph;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowWebView;

import stubs.StandInServer;

/**
 * Installing the recording shadow here applies it to every WebView these tests create, the tile
 * and overlay included.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebContentTest.ShadowScriptRecordingWebView.class)
public class WebContentTest {
	/**
	 * Records every script a web view evaluates, not only the last.
	 */
	@Implements(WebView.class)
	public static class ShadowScriptRecordingWebView extends ShadowWebView {
		/**
		 * Static and shared by all shadowed web views and all tests, so it must be cleared right
		 * before the steps whose scripts are counted.
		 */
		static final List<String> SCRIPTS = new ArrayList<String>();

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			// Recording before delegating keeps ShadowWebView's own bookkeeping unchanged.
			SCRIPTS.add(script);
			super.evaluateJavascript(script, callback);
		}
	}

	/**
	 * The page's only tile, an HTML tile on p1.html sized 768 by 1024; every test opens article a1
	 * with it.
	 */
	private static final String HTML_TILE = "<tile type='html' src='p1.html' width='768' height='1024'/>";

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();
	/**
	 * Application context whose package manager and connectivity service are shadowed in the tests
	 * below.
	 */
	private final Context _context = RuntimeEnvironment.getApplication();
	private ObjectGraph _graph;
	private StandInServer _server;

	@Before
	public void startStandIn() throws Exception {
		_graph = DataTests.graph();
		_server = StandIns.start(new File("stubs"), _graph.get(SettingsService.class));
	}

	@After
	public void stopStandIn() {
		_server.stop();
	}

	/**
	 * The HTML tile of a1's page, once the reader has had it loaded.
	 */
	private HtmlAssetView htmlTile(ViewGroup content) throws Exception {
		// Relies on the layout built by OverlayTests.open: the tile is the first child of
		// content's first child; any other layout makes this cast throw.
		HtmlAssetView tile = (HtmlAssetView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// Until the web view has loaded some URL, getLastLoadedUrl is null and the URL checks
		// would fail, so this waits on the main thread.
		OverlayTests.waitOnMain(() -> shadowOf(tile).getLastLoadedUrl() != null);
		return tile;
	}

	@Test
	public void htmlTileAndWebOverlayUseTheBridgeScriptsTheInterfaceAndTheGestures() throws Exception {
		// The overlay, id 'w', is later checked both by the URL its view loads and by the
		// analytics hit it causes.
		FolioActivity activity = OverlayTests.open(_graph, _folder.getRoot(), HTML_TILE,
				"<overlay type='webview' id='w' src='http://127.0.0.1:1/page.html' " + OverlayTests.BOUNDS + "/>");
		ViewGroup content = OverlayTests.content(activity);
		HtmlAssetView tile = htmlTile(content);
		ShadowWebView shadow = shadowOf(tile);
		String url = shadow.getLastLoadedUrl();
		assertTrue(url, url.endsWith("a1/p1.html"));

		DpsWebViewClient client = (DpsWebViewClient) shadow.getWebViewClient();
		// Cleared just before the two page callbacks so the count below holds only the scripts
		// they evaluate.
		ShadowScriptRecordingWebView.SCRIPTS.clear();
		client.onPageStarted(tile, url, null);
		client.onPageFinished(tile, url);
		List<String> scripts = ShadowScriptRecordingWebView.SCRIPTS;
		// Exactly four scripts: the early bridge first, the API flag set to false second,
		// openInNewWindow fourth; the third is counted but not checked.
		assertEquals(4, scripts.size());
		assertTrue(scripts.get(0).contains("dpsEarlyBridge"));
		assertTrue(scripts.get(1).contains("var isApi15 = false;"));
		assertTrue(scripts.get(3).contains("openInNewWindow"));
		assertEquals(ReadyState.FULL, tile.getLifecycleDelegate().getReadyState());

		DpsWebViewJavascriptInterface page = (DpsWebViewJavascriptInterface) shadow.getJavascriptInterface("dpsWebView");
		// a drag that the page reports handled is not the reader's: the page stays
		ViewGroup folioView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// DOWN at x 300, the page reports a handled touchmove of dx -240, then MOVE to 180 and UP
		// at 60, a 240-pixel leftward drag in all; since the page handled it, the detector does
		// not take the pointer and the folio view stays at scroll 0.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		page.jsEvent("touchmove", 300, 200, -240, 0, true);
		assertFalse(_graph.get(FolioViewGestureDetector.class).isDpsHandlingPointer());
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 180, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 200, 0));
		assertEquals(0, folioView.getScrollX());
		// the page has nothing to scroll
		assertFalse(page.api15CanScroll(5, 5, 0, -10));
		ComponentName mail = new ComponentName("com.example.mail", "Mail");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("mailto");
		// Registering an activity that takes VIEW with the default category for mailto gives the
		// link a handler, so openInNewWindow is expected to start it with the same data string.
		shadowOf(_context.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(_context.getPackageManager()).addIntentFilterForActivity(mail, filter);
		page.openInNewWindow("mailto:reader@example.com");
		assertEquals("mailto:reader@example.com", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		// a page opened in the app follows its links itself
		page.openInNewWindow("http://127.0.0.1:1/a");
		// An http link instead opens a dialog whose content is a web view; its InAppBrowserClient
		// overrides the next link and loads it in that same view.
		WebView browser = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(shadowOf(browser).getWebViewClient() instanceof InAppBrowserClient);
		assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, "http://127.0.0.1:1/b"));
		assertEquals("http://127.0.0.1:1/b", shadowOf(browser).getLastLoadedUrl());

		// The overlay holder is content's second child, and the overlay starts hidden.
		ViewGroup holder = (ViewGroup) content.getChildAt(1);
		WebOverlayView overlay = (WebOverlayView) holder.getChildAt(0);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		// the tap reaches the hidden overlay through the page, as a reader's would
		OverlayTests.tap(holder);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals("http://127.0.0.1:1/page.html", shadowOf(overlay).getLastLoadedUrl());
		// The hit arrives over HTTP on the server's own thread, so the test polls for it; it names
		// the URL, the IN_WEB_VIEWER destination and the overlay's id and type.
		DataTests.waitFor(() -> _server.getAnalyticsHits().contains(
				"event=URL_CLICK&url=http://127.0.0.1:1/page.html&destination=IN_WEB_VIEWER&overlayId=w&overlayType=WEBVIEW"));

		page.openInNewWindow("navto://a2");
		// Navigation from navto runs on the main looper, so it is idled before the scroll is read;
		// reaching a2 moves the folio view by one full width.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(folioView.getWidth(), folioView.getScrollX());
		// back to a1 at a named anchor: its page, built before, shows there
		page.openInNewWindow("navto://a1#intro");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, folioView.getScrollX());
		// The tile built before is reused and loads its page with the anchor appended.
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith("a1/p1.html#intro"));
	}

	@Test
	public void trustedHtmlAnswersTheReadingApiThroughTheWebView() throws Exception {
		FolioActivity activity = OverlayTests.open(_graph, _folder.getRoot(), HTML_TILE, "");
		HtmlAssetView tile = htmlTile(OverlayTests.content(activity));
		ShadowWebView shadow = shadowOf(tile);
		Folio folio = _graph.get(LibraryModel.class).getFolios().get("f1");
		ReadingApiMediator bridge = (ReadingApiMediator) shadow.getJavascriptInterface(HtmlAssetView.READING_API_INTERFACE_NAME);
		FolioViewModel viewModel = _graph.get(FolioViewModel.class);

		// The bridge first reports where it lives, then ReadingAPIReady makes the app push its
		// initial state as a javascript: URL calling window.bridge.input(json, '_initialize').
		bridge.out("{'event':{'type':'BridgeInitialized','bridgeLocation':'window.bridge'}}");
		bridge.out("[{'event':{'type':'ReadingAPIReady','version':'1.1','id':'r1'}}]");
		String sent = shadow.getLastLoadedUrl();
		assertTrue(sent, sent.startsWith("javascript:window.bridge.input(") && sent.endsWith(",'_initialize')"));
		// Stripping that prefix and suffix leaves a JSON array: readingService first, with current
		// folio server-f1, and folioDataService last with an empty update.
		JSONArray services = new JSONArray(sent.substring("javascript:window.bridge.input(".length(), sent.length() - ",'_initialize')".length()));
		assertEquals("readingService", services.getJSONObject(0).getString("path"));
		assertEquals("server-f1", services.getJSONObject(0).getJSONObject("update").getJSONObject("currentFolio").getString("id"));
		assertEquals("{\"path\":\"folioDataService\",\"update\":{}}", services.getJSONObject(services.length() - 1).toString());

		FolioDescriptor renamed = new FolioDescriptor();
		renamed.id = "server-f1";
		renamed.magazineTitle = "Majalah Baru";
		// Renaming the folio's magazine title pushes a readingService.currentFolio update holding
		// the new title.
		folio.updateWith(DataTests.key(), renamed);
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().contains("Majalah Baru"));
		assertTrue(shadow.getLastLoadedUrl().contains("\"path\":\"readingService.currentFolio\""));

		Folio other = DataTests.folio("f2", "Majalah", "2", "com.fenlabex.f2", new Date());
		// Switching the current folio pushes an '_update' naming server-f2.
		viewModel.setCurrentFolio(other);
		assertTrue(shadow.getLastLoadedUrl().contains("\"id\":\"server-f2\""));
		assertTrue(shadow.getLastLoadedUrl().endsWith(",'_update')"));

		// A call action on analyticsService with trackCustomEvent is expected to reach the server
		// as a CUSTOM_EVENT1 hit carrying screenId.
		bridge.out("{'event':{'type':'ReadingAPIActions','actions':[{'action':'call','path':'analyticsService',"
				+ "'data':{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent1','variables':{'screenId':'p1'}}}}]}}");
		DataTests.waitFor(() -> _server.getAnalyticsHits().contains("event=CUSTOM_EVENT1&screenId=p1"));

		// the reader closes: its page is unloaded and hears no more
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
		// After destroy, a folio change pushes nothing: the last URL stays about:blank.
		viewModel.setCurrentFolio(folio);
		assertEquals("about:blank", shadow.getLastLoadedUrl());
	}

	@Test
	public void clientBlocksUnresolvableUrlsAndSendsNavtoAndGotoToNavigation() throws Exception {
		// Collects every URI handed to the controller, in order.
		final List<String> navigated = new ArrayList<String>();
		DpsWebViewClient client = new DpsWebViewClient();
		// Injected by hand, so this test needs no graph or reader.
		client._navigationController = new NavigationController() {
			@Override
			public void handleNavToUri(Uri uri) {
				navigated.add(uri.toString());
			}

			@Override
			public void handleGoToUri(Uri uri) {
				navigated.add(uri.toString());
			}
		};
		// navto and GOTO, even in upper case, are overridden and handed on; http with a network
		// loads normally.
		assertTrue(client.shouldOverrideUrlLoading(null, "navto://a2#1"));
		assertTrue(client.shouldOverrideUrlLoading(null, "GOTO://next"));
		assertFalse(client.shouldOverrideUrlLoading(null, "http://127.0.0.1:1/a"));
		// With no active network an https URL is overridden, yet a file URL still loads.
		shadowOf((ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertTrue(client.shouldOverrideUrlLoading(null, "https://127.0.0.1:1/a"));
		assertFalse(client.shouldOverrideUrlLoading(null, "file:///a1/p2.html"));
		// Only the two navigation URIs reached the controller, unchanged and in order; the https
		// URL blocked offline did not.
		assertEquals("[navto://a2#1, GOTO://next]", navigated.toString());
	}
}
