package com.fenlabex.majalah.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.google.common.base.Objects;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the storage locations of the device and which one downloads go to. The selection is kept
 * in the shared preferences.
 */
@Singleton
public class StorageUtils
{
	private final Context _context;
	private final SharedPreferencesFactory _sharedPreferencesFactory;
	private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(Context context, SignalFactory signalFactory, SharedPreferencesFactory sharedPreferencesFactory)
	{
		_context = context;
		_sharedPreferencesFactory = sharedPreferencesFactory;
		_storageChangedSignal = signalFactory.createSignal();

		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: data URI, so without this scheme the filter matches none
		// of them.
		filter.addDataScheme("file");
		context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// The signal carries no value. Handlers ask getLocations or getSelectedLocation
				// again.
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	/**
	 * Returns the internal location first, then every mounted volume. Their download folders are
	 * made when missing.
	 */
	public List<StorageLocation> getLocations()
	{
		List<StorageLocation> locations = new ArrayList<StorageLocation>();
		// Internal storage is always index 0, which getSelectedLocation falls back on.
		locations.add(_location(_context.getFilesDir(), null));
		// getExternalFilesDirs lists the primary external storage first, then the other volumes.
		for (File volume : _context.getExternalFilesDirs(null))
		{
			// null for a volume that is not mounted
			if (volume != null)
			{
				// The absolute path serves as the volume id, so a card mounted at another path
				// counts as another volume.
				locations.add(_location(volume, volume.getAbsolutePath()));
			}
		}
		return locations;
	}

	private static StorageLocation _location(File dir, String volumeId)
	{
		File root = new File(dir, FOLIOS_FOLDER);
		// Made here, so a location's root exists whenever the volume allows it.
		root.mkdirs();
		return new StorageLocation(root, volumeId);
	}

	/**
	 * Returns the location that downloads go to: the selected volume while it is mounted and has
	 * the capacity recorded when it was picked (another card in the same slot does not count),
	 * else the internal location.
	 */
	public StorageLocation getSelectedLocation()
	{
		List<StorageLocation> locations = getLocations();
		String volumeId = getSelectedLocationVolumeId();
		// -1 when no capacity was recorded. No volume reports -1, so a volume without a recorded
		// capacity is never matched.
		long capacity = _preferences().getLong(SELECTED_CAPACITY, -1);
		for (StorageLocation location : locations)
		{
			// Every location in the list is queried through StatFs, one call per volume.
			if (volumeId != null && volumeId.equals(location.getVolumeId()) && capacity == location.getTotalBytes())
			{
				return location;
			}
		}
		// Falls back without changing the stored selection, so the volume is selected again once
		// it returns with the same capacity.
		return locations.get(0);
	}

	/**
	 * Returns the volume id of the selected location, or null when it is the internal storage.
	 */
	public String getSelectedLocationVolumeId()
	{
		return _preferences().getString(SELECTED_VOLUME_ID, null);
	}

	public void setSelectedLocationVolumeId(String volumeId)
	{
		// Objects.equal handles null, the internal storage. Setting the same id dispatches
		// nothing.
		if (!Objects.equal(volumeId, getSelectedLocationVolumeId()))
		{
			// commit writes at once, so handlers read the new selection during the dispatch.
			_preferences().edit().putString(SELECTED_VOLUME_ID, volumeId).commit();
			_storageChangedSignal.dispatch(null);
		}
	}

	/**
	 * Records the total bytes of the selected volume, or null for the internal storage.
	 */
	public void setSelectedLocationCapacity(Long capacity)
	{
		// Nothing is dispatched here. Handlers of setSelectedLocationVolumeId call
		// getSelectedLocation, so the capacity is best recorded first; otherwise the new volume
		// does not match yet and internal is returned.
		_preferences().edit().putLong(SELECTED_CAPACITY, capacity == null ? -1 : capacity).commit();
	}

	/**
	 * Dispatched when a volume is mounted or removed, or the selection changes.
	 */
	public Signal<Void> getStorageChangedSignal()
	{
		return _storageChangedSignal;
	}

	private SharedPreferences _preferences()
	{
		return _sharedPreferencesFactory.getSharedPreferences();
	}

	private static final String FOLIOS_FOLDER = "folios";
	private static final String SELECTED_VOLUME_ID = "storage.volumeId";
	private static final String SELECTED_CAPACITY = "storage.capacity";
}
