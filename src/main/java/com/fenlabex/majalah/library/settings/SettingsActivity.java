package com.fenlabex.majalah.library.settings;

import android.os.Bundle;

import com.fenlabex.majalah.utils.DpsActivity;

/**
 * The settings screen: where downloads are stored (StorageSelectorFragment) and whether usage is
 * tracked.
 */
public class SettingsActivity extends DpsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		throw new UnsupportedOperationException("see issue 5");
	}
}
