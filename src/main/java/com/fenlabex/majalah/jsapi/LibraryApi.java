/*
 * Keeps the page's copy of the library's folios in step with the library model under the
 * "libraryService" path. On first activation it creates its signal handlers and subscribes them to
 * the folio map's add and remove signals. It then passes every existing folio to addFolioSignals
 * and returns the full folio list as init JSON. Later, added folios are sent as an "add" array of
 * folio JSON and removed ones as a "remove" array of ids, both at "libraryService.folioMap". A
 * change to one folio goes to that folio's entry by id.
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.model.LibraryModel;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.signal.Signal;
import com.fenlabex.majalah.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {
	private LibraryModel					_libraryModel			= null;
	private Signal.Handler<List<Folio>>		_folioAddedHandler		= null;
	private Signal.Handler<List<Folio>>		_folioRemovedHandler	= null;

	@Inject
	LibraryApi(LibraryModel libraryModel) {
		_libraryModel = libraryModel;
	}

	@Override
	public String getName() {
		return "libraryService";
	}

	@Override
	public JSONObject onActivate() {
		// init() must come first, because the handlers added below are null until it creates them.
		init();
		
		SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
		
		// With no folio map, nothing is subscribed and the init JSON carries an empty folioMap
		// array.
		if (folioMap != null) {
			folioMap.getAddSignal().add(_folioAddedHandler);
			folioMap.getRemoveSignal().add(_folioRemovedHandler);

			for (Folio folio : folioMap.values()) {
				addFolioSignals(folio);
			}
		}

		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject returnValue = null;

		try {
			returnValue = new JSONObject();
			returnValue.put("path", getName());

			JSONObject updateJson = new JSONObject();

			JSONArray folioJsonArray = new JSONArray();
			SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
			// Iterates a clone rather than the live map, so a change to the library during the
			// loop does not affect this iteration.
			Map<String, Folio> folios = folioMap != null ? folioMap.clone() : null;

			if (folios != null) {
				for (Folio folio : folios.values()) {
					folioJsonArray.put(getFolioJson(folio));
				}
			}

			updateJson.put("folioMap", folioJsonArray);

			returnValue.put("update", updateJson);
		} catch (JSONException jsonException) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, jsonException);
			// A null result makes JsApiMediator leave this service out of the "_initialize"
			// message.
			returnValue = null;
		}

		return returnValue;
	}

	@Override
	protected void init() {
		super.init();

		_folioAddedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> value) {
				onFolioAdded(value);
			}
		};

		_folioRemovedHandler = new Signal.Handler<List<Folio>>() {
			@Override
			public void onDispatch(List<Folio> value) {
				onFolioRemoved(value);
			}
		};
	}

	/**
	 * Updates a single folio in the folio map.
	 */
	@Override
	protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException {
		JSONObject eventUpdateJson = new JSONObject();
		eventUpdateJson.put("update", folioJson);

		// For folio id "abc", sendUpdate builds the path libraryService.folioMap['abc'].
		sendUpdate(eventUpdateJson, "folioMap['" + folio.getId() + "']");
	}

	private void sendFolioMapUpdate(JSONObject jsonObject) throws JSONException {
		sendUpdate(jsonObject, "folioMap");
	}

	/**
	 * React to one or more folios being added to the library.
	 */
	private void onFolioAdded(List<Folio> folios) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray addArray = new JSONArray();

			for (Folio folio : folios) {
				addFolioSignals(folio);
				addArray.put(getFolioJson(folio));
			}

			jsonObject.put("add", addArray);

			sendFolioMapUpdate(jsonObject);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}

	/**
	 * React to one or more folios being removed from the library.
	 */
	private void onFolioRemoved(List<Folio> folios) {
		try {
			JSONObject jsonObject = new JSONObject();
			JSONArray removeArray = new JSONArray();

			for (Folio folio : folios) {
				removeFolioSignals(folio);
				// Only ids are sent for removals, and each folio's signals are released before its
				// id is added.
				removeArray.put(folio.getId());
			}

			jsonObject.put("remove", removeArray);

			sendFolioMapUpdate(jsonObject);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
