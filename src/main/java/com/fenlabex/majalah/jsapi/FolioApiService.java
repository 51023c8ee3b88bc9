package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.operation.Operation;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.model.PropertyChange;
import com.fenlabex.majalah.signal.Signal;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services that send folios to JavaScript. One handler, created in init, listens to
 * every folio hooked with addFolioSignals and forwards each change through sendFolioUpdate.
 */
public abstract class FolioApiService extends JsApiService {
	private Signal.Handler<List<PropertyChange<Folio>>>	_folioChangedHandler	= null;

	/**
	 * Creates the folio change handler; subclasses call it before hooking any folio.
	 */
	protected void init() {
		// One handler instance is used, so removeFolioSignals removes the same handler that
		// addFolioSignals added. Before init, the handler is null.
		_folioChangedHandler = new Signal.Handler<List<PropertyChange<Folio>>>() {
			@Override
			public void onDispatch(List<PropertyChange<Folio>> changes) {
				onFolioChanged(changes);
			}
		};
	}

	/**
	 * A null folio is ignored.
	 */
	protected void addFolioSignals(Folio folio) {
		if (folio != null) {
			folio.getChangedSignal().add(_folioChangedHandler);
		}
	}

	/**
	 * A null folio is ignored.
	 */
	protected void removeFolioSignals(Folio folio) {
		if (folio != null) {
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
	}

	/**
	 * The JSON that JavaScript holds for a folio.
	 */
	protected JSONObject getFolioJson(Folio folio) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("productId", folio.getProductId());
		json.put("title", folio.getMagazineTitle());
		json.put("folioNumber", folio.getFolioNumber());
		// org.json drops a key whose value is Java null, so a folio without a date has no
		// publicationDate key.
		json.put("publicationDate", folio.getDate() == null ? null : folio.getDate().getTime());
		json.put("price", folio.getPrice());
		json.put("entitlementType", folio.getEntitlementType());
		json.put("isFree", folio.isFree());
		json.put("isViewable", folio.isViewable());
		// The operation running on the folio, e.g. "FolioDownload"; JSONObject.NULL when idle.
		Operation<?> operation = folio.getCurrentStateChangingOperation();
		// JSONObject.NULL keeps the key present even when no operation runs.
		json.put("currentTransaction", operation == null ? JSONObject.NULL : operation.getClass().getSimpleName());
		return json;
	}

	/**
	 * Sends the JSON of one changed folio to JavaScript under the subclass's path.
	 */
	protected abstract void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException;

	private void onFolioChanged(List<PropertyChange<Folio>> changes) {
		try {
			// One update is sent per change, even when the same folio changed more than once.
			for (PropertyChange<Folio> change : changes) {
				Folio folio = change.getChangedObject();
				sendFolioUpdate(getFolioJson(folio), folio);
			}
		} catch (JSONException e) {
			// A JSONException skips the rest of the changes in this batch.
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
	}
}
