package com.fenlabex.majalah.utils;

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

	public boolean isInternal()
	{
		return _volumeId == null;
	}

	public String getVolumeId()
	{
		return _volumeId;
	}

	public long getTotalBytes()
	{
		return _root.getTotalSpace();
	}

	public long getFreeBytes()
	{
		return _root.getUsableSpace();
	}

	public boolean canWrite()
	{
		return _root.canWrite();
	}
}
