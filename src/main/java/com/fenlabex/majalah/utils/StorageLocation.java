package com.fenlabex.majalah.utils;

import android.os.StatFs;

import java.io.File;

/**
 * A place where downloaded folios can be kept: the internal storage or a mounted volume.
 */
public class StorageLocation
{
	private final File _root;
	private final String _volumeId;

	/**
	 * @param root The folder that downloads go to
	 * @param volumeId The id of the volume, or null for the internal storage
	 */
	public StorageLocation(File root, String volumeId)
	{
		_root = root;
		_volumeId = volumeId;
	}

	/**
	 * The folder that downloads go to.
	 */
	public File getRoot()
	{
		return _root;
	}

	public boolean isInternal()
	{
		// A null volume id is what marks the internal location.
		return _volumeId == null;
	}

	public String getVolumeId()
	{
		return _volumeId;
	}

	public long getTotalBytes()
	{
		// A new StatFs on each call keeps the figures current. It throws IllegalArgumentException
		// when the path cannot be read, e.g. after the volume is removed.
		return new StatFs(_root.getPath()).getTotalBytes();
	}

	/**
	 * The bytes that the app may still write to the location's file system.
	 */
	public long getFreeBytes()
	{
		return new StatFs(_root.getPath()).getAvailableBytes();
	}

	public boolean canWrite()
	{
		// Says nothing about space; getFreeBytes tells that.
		return _root.canWrite();
	}
}
