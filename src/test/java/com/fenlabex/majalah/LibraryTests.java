package com.fenlabex.majalah;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import com.fenlabex.majalah.configuration.SettingsService;
import com.fenlabex.majalah.library.operation.DataTests;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.Robolectric;

import stubs.StandInServer;

/**
 * Helpers of the library screen tests: the stand-in, waiting, the list's rows and what the page
 * was sent.
 */
final class LibraryTests {
	private LibraryTests() {
	}

	/**
	 * Starts the stand-in (stubs/) for a test and points the application's settings at it.
	 */
	static StandInServer standIn() throws Exception {
		// The endpoints are set on the settings service of DataTests.graph(), so tests should take
		// their services from that graph.
		return StandIns.start(new File("stubs"), DataTests.graph().get(SettingsService.class));
	}

	/**
	 * Starts the launcher as the manifest declares it and waits for the list's first rows.
	 */
	static LibraryActivity startLibrary() throws Exception {
		final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
		// The wait ends once the adapter has at least one row, so an empty library makes the test
		// time out.
		waitFor(() -> !rows(activity).isEmpty());
		return activity;
	}

	/**
	 * Runs the main looper's tasks until the condition holds, for ten seconds at most.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time. idle() runs only tasks already due, and the sleep gives
		// other threads real time to post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The condition is checked before the deadline, so it gets one last check at the end.
			// fail throws, which ends the loop.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(10);
		}
	}

	/**
	 * The rows of the library list as "title and number | status".
	 */
	static List<String> rows(LibraryActivity activity) {
		ListView list = activity.findViewById(R.id.library_list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView builds a fresh row for each index, so rows never share a recycled
			// view.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
					+ ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		return rows;
	}

	/**
	 * The message last sent to the page, which the test's BridgeInitialized placed at "page":
	 * javascript:page.input(MESSAGE,'SESSION').
	 */
	static JSONArray sent(WebView webView, String session) throws JSONException {
		// The URL must be exactly prefix, JSON and suffix. For session "s1",
		// "javascript:page.input([1,2],'s1')" gives [1,2]. Another session fails the assertion.
		String url = shadowOf(webView).getLastLoadedUrl();
		String prefix = "javascript:page.input(";
		String suffix = ",'" + session + "')";
		assertTrue(url, url.startsWith(prefix) && url.endsWith(suffix));
		return new JSONArray(url.substring(prefix.length(), url.length() - suffix.length()));
	}
}
