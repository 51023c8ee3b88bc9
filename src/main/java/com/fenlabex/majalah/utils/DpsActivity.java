package com.fenlabex.majalah.utils;

import android.app.Activity;
import android.os.Bundle;

import com.fenlabex.majalah.MainApplication;

/**
 * Base activity: injects the running activity from the application graph and keeps
 * MainApplication's current activity up to date.
 */
public class DpsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Injected before super.onCreate so fragments restored there find the fields set.
		MainApplication.getApplication().getApplicationGraph().inject(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on resume rather than create, so the current activity is the one in front.
		MainApplication.setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		// Cleared before super.onPause, as the activity leaves the front.
		clearCurrentActivity();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared again on destroy in case this activity is still recorded as current.
		clearCurrentActivity();
		super.onDestroy();
	}

	private void clearCurrentActivity() {
		// Another activity may already have come to the front.
		if (MainApplication.getCurrentActivity() == this) {
			MainApplication.setCurrentActivity(null);
		}
	}
}
