package com.fenlabex.majalah.utils;

import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Knows the storage locations of the device and which one downloads go to.
 */
@Singleton
public class StorageUtils
{
	private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(SignalFactory signalFactory)
	{
		_storageChangedSignal = signalFactory.createSignal();
	}

	/**
	 * Returns the internal location first, then every mounted volume.
	 */
	public List<StorageLocation> getLocations()
	{
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Returns the volume id of the selected location, or null when it is the internal storage.
	 */
	public String getSelectedLocationVolumeId()
	{
		throw new UnsupportedOperationException("see issue 4");
	}

	public void setSelectedLocationVolumeId(String volumeId)
	{
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Records the total bytes of the selected volume, or null for the internal storage.
	 */
	public void setSelectedLocationCapacity(Long capacity)
	{
		throw new UnsupportedOperationException("see issue 4");
	}

	/**
	 * Dispatched when a volume is mounted or removed, or the selection changes.
	 */
	public Signal<Void> getStorageChangedSignal()
	{
		return _storageChangedSignal;
	}
}
