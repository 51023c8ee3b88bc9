package com.fenlabex.majalah;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * The README's start command: starts the stand-in (stubs/) on the port that the shipped settings
 * name, then the app under Robolectric (MainApplication and LibraryActivity, as the manifest
 * declares them), and prints what the library screen shows.
 */
public class LibraryStart {
	public static void main(String[] args) throws Exception {
		// Exit status 0 when the screen test passed, 1 otherwise.
		System.exit(run() ? 0 : 1);
	}

	static boolean run() throws Exception {
		// Port 8089 matches the library page the shipped settings name; stubs is read relative to
		// the working directory.
		StandInServer server = new StandInServer(8089, new File("stubs"));
		server.start();
		try {
			// Robolectric runs the app inside a JUnit runner.
			Result result = new JUnitCore().run(Screen.class);
			for (Failure failure : result.getFailures()) {
				System.out.println(failure.getTrace());
			}
			return result.wasSuccessful();
		} finally {
			server.stop();
		}
	}

	/**
	 * Starts the launcher and prints its library page and the rows of its list once updated.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class Screen {
		@Test
		public void show() throws Exception {
			LibraryActivity activity = LibraryTests.startLibrary();
			System.out.println("Library page: " + shadowOf((WebView) activity.findViewById(R.id.library_web_view)).getLastLoadedUrl());
			for (String row : LibraryTests.rows(activity)) {
				System.out.println(row);
			}
		}
	}
}
