package com.fenlabex.majalah.utils;

/**
 * A major.minor version, ordered by major then minor.
 */
public class Version implements Comparable<Version> {

	private final int _major;
	private final int _minor;

	public Version(int major, int minor) {
		_major = major;
		_minor = minor;
	}

	/**
	 * Reads "major" or "major.minor"; parts after the minor are ignored.
	 * @throws NumberFormatException when a part is not a number
	 */
	public static Version fromString(String version) {
		// Trimmed first, so "1.2 " parses; "1.2.3" gives 1.2 and "7" gives 7.0.
		String[] parts = version.trim().split("\\.");
		int minor = (parts.length > 1) ? Integer.parseInt(parts[1]) : 0;
		return new Version(Integer.parseInt(parts[0]), minor);
	}

	@Override
	public int compareTo(Version other) {
		if (_major != other._major) {
			// The major decides alone, so 2.0 sorts after 1.99.
			return (_major < other._major) ? -1 : 1;
		}
		return (_minor < other._minor) ? -1 : ((_minor == other._minor) ? 0 : 1);
	}

	@Override
	public String toString() {
		return _major + "." + _minor;
	}
}
