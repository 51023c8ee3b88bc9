/*
 * Bridge service named by a fixed string whose init payload gives that name as its path, together
 * with an empty update object.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading service registered by name on the reading bridge; it sends only its init JSON.
 */
@Singleton
public class FolioDataApi extends JsApiService {

	@Inject
	public FolioDataApi() {
		super();
	}

	@Override
	public String getName() {
		return "folioDataService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			init = new JSONObject();
			init.put("path", getName());
			init.put("update", new JSONObject());
		}
		catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			// On a JSON error the method logs it and returns null instead of a partially built
			// object.
			init = null;
		}

		return init;
	}
}
