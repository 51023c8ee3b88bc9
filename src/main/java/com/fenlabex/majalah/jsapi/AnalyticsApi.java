/*
 * Forwards analytics calls from JavaScript to TrackerService. call reads a method name and an
 * event object from the action, then pulls the event's variables. Purchase start and complete go
 * to trackFolioPurchaseExtra; one of ten custom events goes to trackCustom, with
 * getCustomEventType mapping the event name to its enum. JSON errors are logged as warnings and
 * dropped rather than thrown back to the caller.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.analytics.PurchaseType;
import com.fenlabex.majalah.analytics.TrackEventType;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService {
	
	// Members
	TrackerService _trackerService;
	
	@Inject
	AnalyticsApi(TrackerService trackerService) {
		super();
		
		_trackerService = trackerService;
	}

	@Override
	public String getName() {
		return "analyticsService";
	}

	@Override
	protected JSONObject getInitJson() {
		// The init payload carries only the path, so JavaScript learns the service name with no
		// initial state; on a JSON error null is returned instead.
		JSONObject init = null;

		try {
			init = new JSONObject();
			init.put("path", getName());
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
			// getString and getJSONObject throw JSONException when a key is absent, so a missing
			// method, event or event.variables skips every branch and ends in the catch below; the
			// variables object is required even for custom events.
			String method = action.data.getString("method");
			JSONObject event = action.data.getJSONObject("event");
			JSONObject variables = event.getJSONObject("variables");
			
			if (method.equals("trackPurchaseStart")) {
				// optString defaults to "", so missing variables come through as empty strings: an
				// event with only productId still tracks, with every other field empty. The start
				// event sends "" in the price slot, which the complete event fills from
				// purchasePrice.
				_trackerService.trackFolioPurchaseExtra(	
						TrackEventType.FOLIO_PURCHASE_START,
						PurchaseType.fromString(variables.optString("entitlementCategory")),
						variables.optString("productId"),
						"",
						variables.optString("folioManifestId"),
						"",
						null,
						null,
						variables.optString("screenId"),
						variables.optString("stackId"),
						variables.optString("stackTitle"),
						variables.optString("customVariable1"),
						variables.optString("customVariable2"),
						variables.optString("customVariable3"),
						variables.optString("customVariable4"),
						variables.optString("customVariable5"),
						variables.optString("customVariable6"),
						variables.optString("customVariable7"),
						variables.optString("customVariable8"),
						variables.optString("customVariable9"),
						variables.optString("customVariable10"));
			}
			else if (method.equals("trackPurchaseComplete")) {
				_trackerService.trackFolioPurchaseExtra(	
						TrackEventType.FOLIO_PURCHASE_COMPLETE,
						PurchaseType.fromString(variables.optString("entitlementCategory")),
						variables.optString("productId"),
						"",
						variables.optString("folioManifestId"),
						variables.optString("purchasePrice"),
						null,
						null,
						variables.optString("screenId"),
						variables.optString("stackId"),
						variables.optString("stackTitle"),
						variables.optString("customVariable1"),
						variables.optString("customVariable2"),
						variables.optString("customVariable3"),
						variables.optString("customVariable4"),
						variables.optString("customVariable5"),
						variables.optString("customVariable6"),
						variables.optString("customVariable7"),
						variables.optString("customVariable8"),
						variables.optString("customVariable9"),
						variables.optString("customVariable10"));
			}
			else if (method.equals("trackCustomEvent")) {
				// The event name is read from the event object itself, not from variables. For
				// example, "customEvent3" gives CUSTOM_EVENT3, while "customEvent11" or an absent
				// name gives null, and then nothing is tracked and no warning is logged.
				TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
				
				if (eventType != null) {
					_trackerService.trackCustom(	
							eventType,
							variables.optString("productId"),
							variables.optString("folioManifestId"),
							variables.optString("purchasePrice"),
							variables.optString("screenId"),
							variables.optString("stackId"),
							variables.optString("stackTitle"),
							variables.optString("customVariable1"),
							variables.optString("customVariable2"),
							variables.optString("customVariable3"),
							variables.optString("customVariable4"),
							variables.optString("customVariable5"),
							variables.optString("customVariable6"),
							variables.optString("customVariable7"),
							variables.optString("customVariable8"),
							variables.optString("customVariable9"),
							variables.optString("customVariable10"));
				}
			}
			else {
				 // Unknown methods are only logged; nothing is reported back to JavaScript.
				 DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		}
		catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
    // Utilities
    
    private TrackEventType getCustomEventType(String typeName) {
    	// Matching is exact and case-sensitive. The null check guards direct callers, since
    	// optString in call never passes null.
    	TrackEventType type = null;
    	
    	if (typeName != null) {
	    	if (typeName.equals("customEvent1")) {
	    		type = TrackEventType.CUSTOM_EVENT1;
	    	}
	    	else if (typeName.equals("customEvent2")) {
	    		type = TrackEventType.CUSTOM_EVENT2;
	    	}
	    	else if (typeName.equals("customEvent3")) {
	    		type = TrackEventType.CUSTOM_EVENT3;
	    	}
	    	else if (typeName.equals("customEvent4")) {
	    		type = TrackEventType.CUSTOM_EVENT4;
	    	}
	    	else if (typeName.equals("customEvent5")) {
	    		type = TrackEventType.CUSTOM_EVENT5;
	    	}
	    	else if (typeName.equals("customEvent6")) {
	    		type = TrackEventType.CUSTOM_EVENT6;
	    	}
	    	else if (typeName.equals("customEvent7")) {
	    		type = TrackEventType.CUSTOM_EVENT7;
	    	}
	    	else if (typeName.equals("customEvent8")) {
	    		type = TrackEventType.CUSTOM_EVENT8;
	    	}
	    	else if (typeName.equals("customEvent9")) {
	    		type = TrackEventType.CUSTOM_EVENT9;
	    	}
	    	else if (typeName.equals("customEvent10")) {
	    		type = TrackEventType.CUSTOM_EVENT10;
	    	}
	    }
    	
    	return type;
    }
}
