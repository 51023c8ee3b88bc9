/*
 * Sorts the device's active network into Wi-Fi, mobile or unknown from an Android NetworkInfo.
 */
package com.fenlabex.majalah.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is connected through.
 */
public enum NetworkType {
	WIFI,
	MOBILE,
	UNKNOWN;

	public static NetworkType getNetworkType(NetworkInfo networkInfo) {
		if (networkInfo != null) {
			switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return MOBILE;
			}
		}
		// Reached for a null NetworkInfo and for every type but Wi-Fi and mobile.
		return UNKNOWN;
	}
}
