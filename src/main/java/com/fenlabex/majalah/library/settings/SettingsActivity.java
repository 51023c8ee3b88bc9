/*
 * Builds the settings screen from its layout: a storage row opens a StorageSelectorFragment
 * dialog, and a switch shows and sets whether the tracker service is enabled.
 */
package com.fenlabex.majalah.library.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fenlabex.majalah.R;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.utils.DpsActivity;

import javax.inject.Inject;

/**
 * The settings screen: where downloads are stored (StorageSelectorFragment) and whether usage is
 * tracked.
 */
public class SettingsActivity extends DpsActivity {
	@Inject
	TrackerService _trackerService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		findViewById(R.id.settings_storage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click shows a new dialog, added to the fragment manager under this tag.
				new StorageSelectorFragment().show(getFragmentManager(), STORAGE_SELECTOR_TAG);
			}
		});

		Switch tracking = findViewById(R.id.settings_tracking);
		// Checked before the listener below is attached, so this initial value is not written back
		// through setTrackerEnabled.
		tracking.setChecked(_trackerService.getTrackerEnabled());
		tracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				// Every toggle by the reader passes the new value straight to the tracker service.
				_trackerService.setTrackerEnabled(isChecked);
			}
		});
	}

	private static final String STORAGE_SELECTOR_TAG = "storageSelector";
}
