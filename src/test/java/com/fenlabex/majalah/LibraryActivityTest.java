/*
 * Starts LibraryActivity under Robolectric against the StandInServer, finds its
 * NativeLibraryFragment and library WebView, and replays the page's opening bridge events into the
 * LibraryApiMediator. Tests then act through the list, menus, dialogs and settings screens, or
 * send LibraryAPIActions the way the page would. They check the list rows and the JSON messages
 * sent back to the page. Each message to the page replaces the web view's last loaded URL, so
 * tests compare that URL to see whether anything was sent, and sent reads only the latest message.
 * Asynchronous results are awaited with waitFor.
 */
package com.fenlabex.majalah;

import static com.fenlabex.majalah.LibraryTests.rows;
import static com.fenlabex.majalah.LibraryTests.sent;
import static com.fenlabex.majalah.LibraryTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenlabex.majalah.folioview.FolioActivity;
import com.fenlabex.majalah.jsapi.LibraryApiMediator;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.library.operation.DataTests;
import com.fenlabex.majalah.library.operation.LibraryUpdate;
import com.fenlabex.majalah.library.settings.SettingsActivity;
import com.fenlabex.majalah.library.settings.StorageSelectorFragment;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.model.vo.FolioDescriptor;
import com.fenlabex.majalah.signal.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandInServer;

/**
 * The library screens and the library page's web API, started from the manifest's launcher against
 * the stand-in. The page's side of the bridge is called as its script calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
	private StandInServer _server;
	private LibraryActivity _activity;
	private NativeLibraryFragment _fragment;
	private WebView _webView;
	private LibraryApiMediator _mediator;

	@Before
	public void start() throws Exception {
		_server = LibraryTests.standIn();
		_activity = LibraryTests.startLibrary();
		// Later tests read the fragment's _libraryModel and the activity's _entitlementService
		// fields directly.
		_fragment = (NativeLibraryFragment) _activity.getFragmentManager().findFragmentById(R.id.library_fragment_container);
		_webView = _activity.findViewById(R.id.library_web_view);
		// the page that the shipped settings name, with the mediator as its interface
		assertEquals("http://127.0.0.1:8089/library/index.html", shadowOf(_webView).getLastLoadedUrl());
		_mediator = (LibraryApiMediator) shadowOf(_webView).getJavascriptInterface(LibraryActivity.JS_INTERFACE_NAME);
		// Replays the handshake in order, BridgeInitialized then LibraryAPIReady, so each test
		// starts with an open bridge; here a JSON array batches two events, while call sends a
		// single event object.
		_mediator.out("[{'event':{'type':'BridgeInitialized','bridgeLocation':'page'}},"
				+ "{'event':{'type':'LibraryAPIReady','version':'1.0','id':'p'}}]");
	}

	@After
	public void stop() {
		// The port is fixed at 8089, so the server is stopped after each test to free it for the
		// next start.
		_server.stop();
	}

	@Test
	public void startListsTheCatalogueRefreshesAndFilters() throws Exception {
		// Rows read "title number | action or price": two free folios, then the paid one at 1.99.
		assertEquals(Arrays.asList("Majalah 3 | Free", "Majalah 2 | Free", "Majalah Plus 1 | 1.99"), rows(_activity));

		// Declared final so the anonymous handler below can add to it.
		final List<Object> operations = new ArrayList<Object>();
		LibraryModel libraryModel = _fragment._libraryModel;
		libraryModel.getChangedSignal().add(new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
			@Override
			public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
				// Each change notification records which operation was running; the refresh is
				// expected to notify twice, the first time with a LibraryUpdate in progress.
				operations.add(changes.get(0).getChangedObject().getCurrentStateChangingOperation());
			}
		});
		shadowOf(_activity).clickMenuItem(R.id.menu_refresh);
		waitFor(() -> operations.size() == 2);
		assertTrue(operations.get(0) instanceof LibraryUpdate);

		((EditText) _activity.findViewById(R.id.library_filter)).setText("plus");
		// The lower-case filter "plus" matches "Majalah Plus 1", so the filter ignores case.
		waitFor(() -> rows(_activity).equals(Arrays.asList("Majalah Plus 1 | 1.99")));
	}

	@Test
	public void folioActionsDownloadReadAndArchive() throws Exception {
		ListView list = _activity.findViewById(R.id.library_list);
		// Position 1 is "Majalah 2", which starts as Free.
		Folio folio = (Folio) list.getAdapter().getItem(1);
		// Tapping a free folio downloads it, and its row then offers Read.
		list.performItemClick(null, 1, 1);
		waitFor(() -> rows(_activity).get(1).equals("Majalah 2 | Read"));

		// A second tap on the row, now viewable, starts FolioActivity with the folio's local
		// storage id as the extra.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(_activity).getNextStartedActivity();
		assertEquals(FolioActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(folio.getLocalStorageId(), intent.getStringExtra(FolioActivity.EXTRA_FOLIO_ID));

		// A long press archives the folio; the wait covers both the row and the operation ending,
		// so isViewable is checked only after the archive has finished.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		waitFor(() -> rows(_activity).get(1).equals("Majalah 2 | Free") && folio.getCurrentStateChangingOperation() == null);
		assertFalse(folio.isViewable());
	}

	@Test
	public void signInRefusesEmptyAndWrongCredentialsThenOffersSignOut() throws Exception {
		shadowOf(_activity).clickMenuItem(R.id.menu_sign_in);
		// One dialog and one error view serve all three attempts below.
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		final TextView error = dialog.findViewById(R.id.sign_in_error);
		((EditText) dialog.findViewById(R.id.sign_in_user)).setText("reader@example.com");
		// User name only, with no password.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// refused at once, before any request
		assertEquals(_activity.getString(R.string.sign_in_empty), error.getText().toString());

		((EditText) dialog.findViewById(R.id.sign_in_password)).setText("wrong");
		// A wrong password reaches the server, whose InvalidCredentials reason shows in the error
		// text while the dialog stays open.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> error.getText().toString().equals(_activity.getString(R.string.sign_in_failed, "InvalidCredentials")));
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.sign_in_password)).setText("secret");
		// The StandInServer accepts this password, and the dialog closes on success.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		assertTrue(_activity._entitlementService.isAuthenticated());
		// Calls both menu callbacks on a RoboMenu to read which items are visible after sign-in.
		Menu menu = new RoboMenu(_activity);
		_activity.onCreateOptionsMenu(menu);
		_activity.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_sign_out).isVisible());
		assertFalse(menu.findItem(R.id.menu_sign_in).isVisible());
		// the reader's entitlement makes the paid folio downloadable
		waitFor(() -> rows(_activity).get(2).equals("Majalah Plus 1 | Download"));

		shadowOf(_activity).clickMenuItem(R.id.menu_sign_out);
		// Sign-out completes asynchronously, so the test waits for the entitlement state to clear.
		waitFor(() -> !_activity._entitlementService.isAuthenticated());
	}

	@Test
	public void settingsShowStorageSelectorAndTrackingSwitch() throws Exception {
		shadowOf(_activity).clickMenuItem(R.id.menu_settings);
		// Robolectric only records the intent, so the next line builds SettingsActivity from it.
		Intent intent = shadowOf(_activity).getNextStartedActivity();
		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

		// Tapping storage shows a StorageSelectorFragment tagged storageSelector in a dialog.
		settings.findViewById(R.id.settings_storage).performClick();
		waitFor(() -> settings.getFragmentManager().findFragmentByTag("storageSelector") instanceof StorageSelectorFragment);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The locations list is the first child of the dialog's custom view.
		ListView locations = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom)).getChildAt(0);
		waitFor(() -> locations.getAdapter().getCount() > 0);
		// a mounted volume: the list's locations change on the UI thread, when it is told
		Object shown = locations.getAdapter().getItem(0);
		settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
		// only the broadcast's delivery runs; the refresh then posts its result from the background
		shadowOf(Looper.getMainLooper()).runOneTask();
		// Waits up to ten seconds for the background refresh to post to the main looper; the
		// looper is not run, so the posted task stays queued.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// While the posted result is still queued, the adapter still shows the old first entry, so
		// the list changes only when the main thread runs.
		assertSame(shown, locations.getAdapter().getItem(0));
		// Once waitFor is polling, the queued update runs and the first entry changes.
		waitFor(() -> locations.getAdapter().getItem(0) != shown);

		Switch tracking = settings.findViewById(R.id.settings_tracking);
		assertTrue(tracking.isChecked());
		// One click turns tracking off.
		tracking.performClick();
		// the choice is kept: the next settings screen shows tracking off
		SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertFalse(((Switch) next.findViewById(R.id.settings_tracking)).isChecked());
	}

	@Test
	public void pageGetsEachServicesAnswers() throws Exception {
		// The _initialize message carries one entry per service, in the order listed below.
		JSONArray init = sent(_webView, "_initialize");
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < init.length(); i++) {
			paths.add(init.getJSONObject(i).getString("path"));
		}
		assertEquals(Arrays.asList("authenticationService", "libraryService", "transactionService", "dialogService",
				"deviceService", "configurationService", "analyticsService", "settingsService"), paths);
		// The folioMap holds three folios, one per list row.
		assertEquals(3, init.getJSONObject(1).getJSONObject("update").getJSONArray("folioMap").length());
		// The transaction and dialog services send only their path, with no update.
		assertEquals(1, init.getJSONObject(2).length());
		assertEquals(1, init.getJSONObject(3).length());
		// The device service reports purchasing as disabled.
		assertFalse(init.getJSONObject(4).getJSONObject("update").getBoolean("isPurchasingEnabled"));

		// a downloaded folio's changes reach its entry of the folio map
		((ListView) _activity.findViewById(R.id.library_list)).performItemClick(null, 1, 1);
		// Several messages may follow the tap, so the latest one is parsed only when it is an
		// _update. The wait ends on the one where pdf1 is viewable and has no current transaction.
		waitFor(() -> {
			if (!shadowOf(_webView).getLastLoadedUrl().endsWith(",'_update')")) {
				return false;
			}
			JSONObject update = sent(_webView, "_update").getJSONObject(0);
			return update.getString("path").equals("libraryService.folioMap['pdf1']")
					&& update.getJSONObject("update").getBoolean("isViewable") && update.getJSONObject("update").isNull("currentTransaction");
		});

		// displaySignIn opens the same sign-in dialog as the menu.
		call("authenticationService", "{'method':'displaySignIn'}");
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.sign_in_user));
		// Signing in through the service directly, without the dialog, sends an authentication
		// update with the reader's token.
		_activity._entitlementService.signIn("reader@example.com", "secret");
		// Read right after signIn returns, without waitFor.
		JSONObject authentication = sent(_webView, "_update").getJSONObject(0).getJSONObject("update");
		assertTrue(authentication.getBoolean("isUserAuthenticated"));
		assertEquals("token-reader", authentication.getString("token"));
		// the library update that sign-in starts has reached the list (and the page) before the next calls
		waitFor(() -> rows(_activity).get(2).equals("Majalah Plus 1 | Download"));

		// Unlike the menu item, displaySettingsDialog starts SettingsActivity for a result.
		call("settingsService", "{'method':'displaySettingsDialog'}");
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(_activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Registers an activity that handles https VIEW intents, so canOpenURL has something to
		// resolve to.
		ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
		shadowOf(_activity.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(_activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
		call("configurationService", "{'method':'canOpenURL','url':'https://example.com/','callbackId':'c1'}");
		// The answer arrives as an _update that echoes callbackId c1.
		JSONObject canOpen = sent(_webView, "_update").getJSONObject(0).getJSONObject("update");
		assertEquals("c1", canOpen.getString("callbackId"));
		assertTrue(canOpen.getBoolean("urlCanBeOpened"));

		call("analyticsService", "{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent1','variables':{'productId':'p1'}}}");
		// The custom event is forwarded to the server as one analytics hit whose text carries the
		// variable productId=p1.
		waitFor(() -> _server.getAnalyticsHits().size() == 1);
		assertTrue(_server.getAnalyticsHits().get(0), _server.getAnalyticsHits().get(0).contains("productId=p1"));

		// A connectivity broadcast makes deviceService send an update that includes isOnline.
		_activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> sent(_webView, "_update").getJSONObject(0).getString("path").equals("deviceService"));
		assertTrue(sent(_webView, "_update").getJSONObject(0).getJSONObject("update").has("isOnline"));
	}

	@Test
	public void servicesIgnoreMissingAndUnknownMethodsAndActions() throws Exception {
		// Any message to the page would replace this URL, so an unchanged URL means nothing was
		// sent.
		String sentBefore = shadowOf(_webView).getLastLoadedUrl();
		for (String service : new String[] { "authenticationService", "configurationService", "analyticsService", "settingsService" }) {
			// Each service gets one action with no method and one with an unknown method.
			call(service, "{}");
			call(service, "{'method':'noSuchMethod'}");
		}
		call("noSuchService", "{'method':'displaySignIn'}");
		// An unknown action name with data that would open sign-in if it were handled as call.
		_mediator.out("{'event':{'type':'LibraryAPIActions','actions':[{'action':'noSuchAction','path':'authenticationService','data':{'method':'displaySignIn'}}]}}");
		assertEquals(sentBefore, shadowOf(_webView).getLastLoadedUrl());
		// No dialog and no started activity show that none of the ignored actions had an effect.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(_activity).getNextStartedActivityForResult());
	}

	@Test
	public void folioMapFollowsAFolioFromItsAddToItsRemove() throws Exception {
		LibraryModel libraryModel = _fragment._libraryModel;
		Folio folio = DataTests.folio("f9", "Extra", "9", "com.fenlabex.f9", null);
		// Putting a folio into the model's map sends an add to libraryService.folioMap, keyed by
		// the server id server-f9 rather than the map key f9.
		libraryModel.getFolios().put("f9", folio);
		JSONObject added = sent(_webView, "_update").getJSONObject(0);
		assertEquals("libraryService.folioMap", added.getString("path"));
		assertEquals("server-f9", added.getJSONArray("add").getJSONObject(0).getString("id"));

		// The descriptor's magazineTitle becomes the entry's title in the update.
		folio.updateWith(DataTests.key(), descriptor("Changed"));
		JSONObject changed = sent(_webView, "_update").getJSONObject(0);
		assertEquals("libraryService.folioMap['server-f9']", changed.getString("path"));
		assertEquals("Changed", changed.getJSONObject("update").getString("title"));

		libraryModel.getFolios().remove("f9");
		// Removal sends the server id in a remove list.
		assertEquals("server-f9", sent(_webView, "_update").getJSONObject(0).getJSONArray("remove").getString(0));
		String sentAfterRemove = shadowOf(_webView).getLastLoadedUrl();
		// After removal, changes to the folio are no longer sent, so the URL stays as it was.
		folio.updateWith(DataTests.key(), descriptor("Unheard"));
		assertEquals(sentAfterRemove, shadowOf(_webView).getLastLoadedUrl());
	}

	@Test
	public void aClosedLibraryPageGetsNoMoreUpdates() throws Exception {
		// A second LibraryActivity with its own page, opened here and then destroyed.
		ActivityController<LibraryActivity> closed = Robolectric.buildActivity(LibraryActivity.class).setup();
		WebView closedWebView = (WebView) closed.get().findViewById(R.id.library_web_view);
		((LibraryApiMediator) shadowOf(closedWebView).getJavascriptInterface(LibraryActivity.JS_INTERFACE_NAME))
				.out("[{'event':{'type':'BridgeInitialized','bridgeLocation':'page'}},{'event':{'type':'LibraryAPIReady','version':'1.0','id':'c'}}]");
		// Runs the lifecycle in order: pause, stop, destroy.
		closed.pause().stop().destroy();
		String sentBefore = shadowOf(closedWebView).getLastLoadedUrl();

		// Sign-in and a tracking change must still reach the open library's page.
		_activity._entitlementService.signIn("reader@example.com", "secret");
		assertEquals("token-reader", sent(_webView, "_update").getJSONObject(0).getJSONObject("update").getString("token"));
		((Switch) Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.settings_tracking)).performClick();
		// Clicking the switch turns tracking off, so isEnabled is false.
		assertFalse(sent(_webView, "_update").getJSONObject(0).getJSONObject("update").getBoolean("isEnabled"));
		// The destroyed activity's page got neither update.
		assertEquals(sentBefore, shadowOf(closedWebView).getLastLoadedUrl());
	}

	private void call(String path, String data) {
		// data is pasted in as raw text, so it must itself be a JSON value such as an object.
		_mediator.out("{'event':{'type':'LibraryAPIActions','actions':[{'action':'call','path':'" + path + "','data':" + data + "}]}}");
	}

	/**
	 * Sets only the server id, matching the one the model reports for f9, and magazineTitle.
	 */
	private static FolioDescriptor descriptor(String title) {
		FolioDescriptor descriptor = new FolioDescriptor();
		descriptor.id = "server-f9";
		descriptor.magazineTitle = title;
		return descriptor;
	}
}
