package com.fenlabex.majalah.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells whether the device is online and signals each change of its network.
 */
@Singleton
public class NetworkUtils {

	private final ConnectivityManager _connectivityManager;
	private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

	@Inject
	public NetworkUtils(Context context, SignalFactory signalFactory) {
		_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		_networkChangedSignal = signalFactory.createSignal();

		// Registered for as long as the context lives. onReceive runs on the main thread, so
		// handlers are called there.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The active network is read when the broadcast arrives; it is null when
				// connectivity was lost.
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isOnline() {
		NetworkInfo networkInfo = getNetworkInfo();
		// A network that is still connecting counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * @return the active network, or null when there is none.
	 */
	public NetworkInfo getNetworkInfo() {
		return _connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * Dispatches the active network (null when none) each time connectivity changes.
	 */
	public Signal<NetworkInfo> getNetworkChangedSignal() {
		return _networkChangedSignal;
	}
}
