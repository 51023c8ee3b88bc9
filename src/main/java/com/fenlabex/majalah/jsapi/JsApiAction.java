package com.fenlabex.majalah.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by web content through the bridge:
 * {"action": "call"|"add", "path": "&lt;service name&gt;[.&lt;relative path&gt;]", "data": {...}}.
 */
public class JsApiAction {

	public final String action;
	public final JSONObject data;

	private final String _path;

	public JsApiAction(JSONObject actionJson) throws JSONException {
		action = actionJson.getString("action");
		// Optional: a missing "data" leaves it null, while a missing "action" or "path" throws
		// JSONException.
		data = actionJson.optJSONObject("data");
		_path = actionJson.getString("path");
	}

	/**
	 * @return the name of the service the action is for: the path up to its first '.'.
	 */
	public String getDestination() {
		// For example, "folioDataService.update" gives "folioDataService"; a path with no '.' is
		// the whole destination.
		int dot = _path.indexOf('.');
		return (dot < 0) ? _path : _path.substring(0, dot);
	}
}
