/*
 * Serves the settingsService path of the JavaScript bridge. It reports whether analytics tracking
 * is enabled, pushes changes of that flag to the page while the service is active, and opens the
 * native settings screen on request. onActivate subscribes a handler to the tracker's enabled
 * signal and deactivate unsubscribes it, so the two calls are meant to be paired.
 */
package com.fenlabex.majalah.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.analytics.TrackerService;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.library.settings.SettingsActivity;
import com.fenlabex.majalah.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API to provide Settings related functionality
 *
 */
public class SettingsApi extends JsApiService
{
    @Inject
    public SettingsApi(TrackerService trackerService) {
        _trackerService = trackerService;
    }

    /**
     * Name of the service
     */
    @Override
    public String getName()
    {
        return "settingsService";
    }

    /**
     * Settings to initialize with
     */
    @Override
    protected JSONObject getInitJson()
    {
        // For an enabled tracker this builds
        // {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":true,"isSupported":true}}}};
        // on a JSONException the method returns null rather than a partly filled object.
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject();
            JSONObject update = new JSONObject();
            jsonObject.put("path", getName());

            JSONObject isTrackerEnabled = new JSONObject();
            isTrackerEnabled.put("isEnabled", _trackerService.getTrackerEnabled());
            isTrackerEnabled.put("isSupported", true);

            JSONObject analyticsData = new JSONObject();

            analyticsData.put("update", isTrackerEnabled);
            update.put("analytics", analyticsData);
            jsonObject.put("update", update);
        } catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * The functions that can be called with this service
     * Currently supports:-
     * 1) Open Settings dialog
     */
    @Override
    protected void call(JsApiAction action)
    {
        try {
            // getString throws JSONException when the data has no method key, which the catch
            // below logs as a warning; any method name other than displaySettingsDialog is logged
            // and ignored.
            String method = action.data.getString("method");
            if(method.equals("displaySettingsDialog"))
            {
                // The current activity launches the settings screen; REORDER_TO_FRONT brings an
                // existing SettingsActivity forward instead of stacking a new one, and request
                // code 0 is passed for the result.
                Activity activity = MainApplication.getCurrentActivity();
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                settingsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivityForResult(settingsIntent, 0);
            } else {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Handle if settings change dynamically
     */
    @Override
    public JSONObject onActivate()
    {
        // The handler is added when the service activates and removed in deactivate. It pushes
        // tracker on/off changes to the page.
        _changeHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean enabled)
            {
                JSONObject jsonObject = new JSONObject();
                JSONObject isTrackerEnabled = new JSONObject();

                try {
                    // Unlike getInitJson, this message omits isSupported and passes the analytics
                    // key to sendUpdate rather than nesting it in the JSON.
                    jsonObject.put("path", getName());
                    isTrackerEnabled.put("isEnabled", enabled);
                    jsonObject.put("update", isTrackerEnabled);
                    sendUpdate(jsonObject, "analytics");
                } catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        // The handler is registered before the base activation runs, and the base result is
        // returned unchanged.
        _trackerService.getTrackerEnabledSignal().add(_changeHandler);
        return super.onActivate();
    }

    /**
     * Each library page has its own settings service, so its handler goes with the page; the next
     * activation adds it again.
     */
    @Override
    public void deactivate(JsApiMediator mediator)
    {
        super.deactivate(mediator);
        // Removal needs the same handler instance that the last onActivate stored in
        // _changeHandler.
        _trackerService.getTrackerEnabledSignal().remove(_changeHandler);
        _active = false;
    }

    private TrackerService _trackerService;

    /**
     * Null until the first onActivate; it holds the handler most recently created there, which
     * deactivate removes from the signal.
     */
    private Signal.Handler<Boolean> _changeHandler = null;
}
