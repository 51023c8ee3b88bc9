package com.fenlabex.majalah.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.model.Orientation;

import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the servers and web content are told about the application and the device.
 */
@Singleton
public class DeviceUtils {

	private final Context _context;

	@Inject
	public DeviceUtils(Context context) {
		_context = context;
	}

	public String getApplicationId() {
		return _context.getPackageName();
	}

	/**
	 * @return the manifest's versionName.
	 */
	public String getMarketingVersion() {
		try {
			// Flags 0 ask for no extra package details. versionName is null when the manifest sets
			// none.
			return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the application's own package is always there
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the viewer's version, which the logging service records.
	 */
	public String getClientVersion() {
		return MainApplication.VIEWER_VERSION.toString();
	}

	/**
	 * @return an id made on the first call and kept in the preferences, so it lasts until the
	 * application's data is cleared.
	 */
	public synchronized String getDeviceId() {
		SharedPreferences preferences = _context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// Null means no id has been made yet.
		String deviceId = preferences.getString(DEVICE_ID_KEY, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			// apply writes in the background but updates the in-memory value at once. The method
			// is synchronized, so two first calls cannot make two different ids.
			preferences.edit().putString(DEVICE_ID_KEY, deviceId).apply();
		}
		return deviceId;
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public Orientation getCurrentOrientation() {
		// Square and undefined configurations count as portrait.
		return (_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				? Orientation.LANDSCAPE
				: Orientation.PORTRAIT;
	}

	/**
	 * The id is kept in its own preferences file, apart from the one SharedPreferencesFactory
	 * gives.
	 */
	private static final String PREFERENCES_NAME = "device";
	private static final String DEVICE_ID_KEY = "deviceId";
}
