package com.fenlabex.majalah.utils;

import android.util.Pair;

import java.io.File;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * File helpers.
 */
@Singleton
public class FileUtils {

	@Inject
	public FileUtils() {
	}

	public File createFile(String path) {
		return new File(path);
	}

	/**
	 * @return the size as a number with one decimal (first) and its unit, B to TB (second),
	 * e.g. 1536 gives ("1.5", "KB").
	 */
	public Pair<String, String> getReadableFileSize(long bytes) {
		double size = bytes;
		int unit = 0;
		// Stops at TB, so larger sizes stay in TB, e.g. 2048 TB gives ("2048.0", "TB"). Negative
		// sizes stay in B.
		while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot whatever the device language.
		return new Pair<String, String>(String.format(Locale.US, "%.1f", size), SIZE_UNITS[unit]);
	}

	private static final String[] SIZE_UNITS = { "B", "KB", "MB", "GB", "TB" };
}
