/*
 * Exposes the folio currently open in the folio view model to the page under the "readingService"
 * path. On first activation it creates its change handler, hooks the current folio through
 * addFolioSignals and subscribes to the model's current-folio-changed signal. It then returns the
 * current folio as init JSON. When the current folio changes, the old folio is unhooked, and the
 * new one is hooked and sent whole. Changes within the hooked folio go through sendFolioUpdate to
 * "readingService.currentFolio".
 */
package com.fenlabex.majalah.jsapi;

import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.folioview.model.FolioViewModel;
import com.fenlabex.majalah.model.Folio;
import com.fenlabex.majalah.signal.ChangeSignalMessage;
import com.fenlabex.majalah.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {
    private FolioViewModel                   _folioViewModel;
    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;

    @Inject
    public ReadingApi(FolioViewModel folioViewModel) {
        _folioViewModel = folioViewModel;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject returnValue = null;

        try {
            // On a JSONException this returns null, and the mediator omits this service from its
            // "_initialize" message.
            returnValue = getFolioUpdateJson(getCurrentFolio());
        } catch (JSONException jsonException) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, jsonException);
        }

        return returnValue;
    }

    @Override
    public JSONObject onActivate() {
        // Creates the handler that the signal subscription below adds; before init() runs, that
        // handler is null.
        init();

        addFolioSignals(getCurrentFolio());

        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject folioJson, Folio folio) throws JSONException {
        JSONObject eventUpdateJson = new JSONObject();
        eventUpdateJson.put("update", folioJson);

        sendUpdate(eventUpdateJson, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();

        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> value) {
                onCurrentFolioChanged(value.getOldValue(), value.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        removeFolioSignals(oldFolio);

        // When no folio becomes current, nothing is sent and the page keeps its last currentFolio
        // value.
        if (newFolio != null) {
            addFolioSignals(newFolio);

            try {
                // With no relative path, the update goes to "readingService". The mediator then
                // sets the "path" key inside the JSON to that same value.
                sendUpdate(getFolioUpdateJson(newFolio));
            } catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject returnValue = new JSONObject();
        returnValue.put("path", getName());

        JSONObject updateJson = new JSONObject();
        updateJson.put("currentFolio", getFolioJson(folio));
        returnValue.put("update", updateJson);

        return returnValue;
    }
}
