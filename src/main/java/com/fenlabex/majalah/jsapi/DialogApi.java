/*
 * Registers a bridge service named dialogService whose init JSON holds that same name as its path.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton bridge service registered under its name; its init payload carries only the path.
 */
@Singleton
public class DialogApi extends JsApiService {

	@Inject
	DialogApi() {
		super();
	}

	@Override
	public String getName() {
		return "dialogService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			init = new JSONObject();
			init.put("path", getName());
		}
		catch (JSONException e) {
			// A JSON error is logged and null is returned rather than a partly filled object.
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			init = null;
		}

		return init;
	}
}
