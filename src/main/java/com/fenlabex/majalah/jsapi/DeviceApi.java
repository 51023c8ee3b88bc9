/*
 * Reports device and network facts to JavaScript. getInitJson sends a one-time snapshot of ids,
 * OS, purchasing and connectivity. onActivate subscribes to the network-changed signal, so each
 * later change is pushed with the current connectivity and network type.
 */
package com.fenlabex.majalah.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.purchasing.PurchasingServiceFactory;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.NetworkType;
import com.fenlabex.majalah.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class DeviceApi extends JsApiService {
	
	// Members
	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;
	
	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;
	
	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils, PurchasingServiceFactory purchasingServiceFactory) {
		super();
		
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}
	
	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			init = new JSONObject();
			JSONObject update = new JSONObject();
			
			init.put("path", getName());
			
			update.put("deviceId", _deviceUtils.getDeviceId());
			// The OS string is "Android " followed by the platform release name.
			update.put("os", "Android " + Build.VERSION.RELEASE);
			update.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled whenever the factory returns any service object; the
			// service itself is not queried.
			update.put("isPurchasingEnabled", _purchasingServiceFactory.getPurchasingService() != null);
			update.put("isOnline", _networkUtils.isOnline());
			update.put("networkType", NetworkType.getNetworkType(_networkUtils.getNetworkInfo()).toString());
			// The same device id is sent under two keys.
			update.put("omnitureVisitorId", _deviceUtils.getDeviceId());
			
			init.put("update", update);
		} 
		catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			init = null;
		}

		return init;		
	}

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject data = new JSONObject();
	            JSONObject message = new JSONObject();
	            		
	            // A null NetworkInfo or one that is not connected counts as offline, and offline
	            // reports NetworkType.UNKNOWN rather than the type of the dropped connection. For
	            // example, a disconnected Wi-Fi info yields isOnline false with UNKNOWN.
	            boolean isOnline = networkInfo != null &&  networkInfo.isConnected();
	            
	            try {
					message.put("networkType", isOnline ? NetworkType.getNetworkType(networkInfo).toString() : NetworkType.UNKNOWN.toString());
					message.put("isOnline", isOnline);
					data.put("update", message);
				} 
	            catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
	            
                // Updates carry no path key, unlike the init payload.
                sendUpdate(data);
			}
		};
		_networkUtils.getNetworkChangedSignal().add(_networkChangeHandler);
		
		return super.onActivate();
	}
}
