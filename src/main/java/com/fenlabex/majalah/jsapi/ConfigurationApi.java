/*
 * Gives JavaScript the app id and versions at init and answers canOpenURL queries. call checks the
 * requested URL through ExternalIntentHandler and replies via sendUpdate with the caller's
 * callbackId, so the script can match the answer to its request.
 */
package com.fenlabex.majalah.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.utils.DeviceUtils;
import com.fenlabex.majalah.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService {

	// Members
	private DeviceUtils _deviceUtils; 
	private ExternalIntentHandler _externalIntentHandler;
	
	@Inject
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
		super();
		
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}

	@Override
	public String getName() {
		return "configurationService";
	}

	@Override
	protected JSONObject getInitJson() {
		// The init payload is the path plus an update object holding the app id, marketing version
		// and viewer version; any JSON error yields null.
		JSONObject init = null;

		try {
			init = new JSONObject();
			JSONObject update = new JSONObject();
			
			init.put("path", getName());
			
			update.put("applicationID", _deviceUtils.getApplicationId());
			update.put("applicationVersion", _deviceUtils.getMarketingVersion());
			update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
			
			init.put("update", update);
		} 
		catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			init = null;
		}

		return init;		
	}
	
    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");

            if (method.equals("canOpenURL")) {
            	// Both keys are read with getString, so a missing url or callbackId throws into
            	// the catch below. An empty one gets past getString but is skipped by the check
            	// that follows, so no reply is sent.
            	String url = action.data.getString("url");
            	String callbackId = action.data.getString("callbackId");
            	
            	if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
		            JSONObject data = new JSONObject();
		            JSONObject message = new JSONObject();
		            
		            message.put("callbackId", callbackId);
		            // For example, a call with callbackId "7" produces an update object holding
		            // callbackId "7" and urlCanBeOpened true or false, with no path key.
		            message.put("urlCanBeOpened", canUrlBeOpened(url));
		            
		            data.put("update", message);
		            
		            sendUpdate(data);
            	}
            }
            else {
            	 DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }   
    
    private boolean canUrlBeOpened(String uri) {
    	boolean canOpen = false;
    	
    	try {
        	// Any exception from parsing or from the handler becomes false, so a malformed URL
        	// reads as not openable instead of breaking the call.
        	canOpen = _externalIntentHandler.canHandleUri(Uri.parse(uri));
    	}
    	catch (Exception e) {
    		canOpen = false;
    	}
    	
    	return canOpen;
    }
}
