/*
 * Carries JSON messages between a WebView page's JavaScript bridge and a set of named JsApiService
 * objects. Incoming text arrives through out(), is split into event objects and is dispatched by
 * event type. The bridge-initialized event records the JS object that receives messages. The
 * subclass's ready event records the API version and id and activates every registered service.
 * The actions event routes each action to the service whose name matches its destination. Outgoing
 * data, both the services' initial state and later updates from sendJsonUpdate, goes through
 * sendToBridge, which uses the bridge location and API version set by those earlier events.
 */
package com.fenlabex.majalah.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.utils.Version;
import com.fenlabex.majalah.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Contains core code related to handling communication between JS and the
 * Android application code.
 */
public class JsApiMediator {

    /**
     * Filled by the application graph in the constructor; sendToBridge uses it to post WebView
     * calls to the UI thread.
     */
    @Inject
    ThreadUtils _threadUtils;
    /**
     * Services keyed by their getName() value. The insertion order of this LinkedHashMap is the
     * order in which services are activated and in which their init entries appear in the
     * "_initialize" message. A second service with the same name replaces the first.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();
    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;
    private WebView _webView = null;

    public static int MESSAGE_CHUNK_SIZE = 1024 * 1024; // 1MB

    public JsApiMediator(WebView webView) {
        _webView = webView;

        // Runs the field injection before any message can arrive, so _threadUtils is ready for
        // sendToBridge.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Called from page JavaScript with either one event object or an array of them; any other
     * top-level JSON value is ignored. A parse or field error in any element logs the whole input
     * and stops processing the rest of an array.
     */
    @JavascriptInterface
    public void out(String actionsJson) {
        try {
            Object object = new JSONTokener(actionsJson).nextValue();
            JSONObject jsonObject = null;

            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;

                for (int jsonObjectIndex = 0, jsonArrayLength = jsonArray
                        .length(); jsonObjectIndex < jsonArrayLength; jsonObjectIndex++) {
                    jsonObject = jsonArray.getJSONObject(jsonObjectIndex);

                    processJson(jsonObject);
                }
            } else if (object instanceof JSONObject) {
                jsonObject = (JSONObject) object;

                processJson(jsonObject);
            }
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE,
                    "Can't parse JSON data from bridge: %s", actionsJson);
        }
    }

    /**
     * Send an update to the JS library
     */
    public void sendJsonUpdate(JSONObject updateJson, String path) {
        try {
            // The path goes into the caller's own object. JsApiService hands the same object to
            // each mediator with the same path, so the repeated put changes nothing.
            updateJson.put("path", path);

            JSONArray partsArray = new JSONArray();
            partsArray.put(updateJson);

            sendToBridge(partsArray, "_update");
        } catch (JSONException jsonException) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, jsonException);
        }
    }

    /**
     * Children should override this to provide the string indicating that API
     * is ready.
     */
    protected String getJsApiReadyEventType() {
        return "";
    }

    /**
     * Children should override this to provide the string indicating that the
     * API actions event.
     */
    protected String getJsApiActionsEventType() {
        return "";
    }

    /**
     * Each service returns its init JSON from activate(). Null results are left out, and the
     * collected array goes to the bridge under the "_initialize" session.
     */
    private void initializeServices() {
        JSONArray serviceInitArray = new JSONArray();

        for (JsApiService service : _services.values()) {
            JSONObject serviceInitJson = service.activate(this);

            if (serviceInitJson != null) {
                serviceInitArray.put(serviceInitJson);
            }
        }

        sendToBridge(serviceInitArray, "_initialize");
    }

    /**
     * Deactivates every registered service; called when the page is closed. A page loaded again
     * activates them again with its ready event.
     */
    public void deactivateServices() {
        for (JsApiService service : _services.values()) {
            service.deactivate(this);
        }
    }

    private void processJson(JSONObject jsonObject) throws JSONException {
        JSONObject eventJson = jsonObject.getJSONObject("event");
        String eventType = eventJson.getString("type");

        // A message lacking "event" or "type" throws a JSONException, which out() catches and
        // logs.
        if (eventType.equals("BridgeInitialized")) {
            _bridgeLocation = eventJson.getString("bridgeLocation");
        } else if (eventType.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(eventJson.getString("version"));
            _apiId = eventJson.getString("id");

            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s",
                    getJsApiReadyEventType(), _apiVersion, _apiId);

            initializeServices();
        } else if (eventType.equals(getJsApiActionsEventType())) {
            JSONArray actions = eventJson.getJSONArray("actions");
            JSONObject actionJson;

            for (int index = 0, length = actions.length(); index < length; index++) {
                actionJson = actions.getJSONObject(index);

                JsApiAction action = new JsApiAction(actionJson);

                // Actions naming an unregistered destination are dropped without a log entry.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    private boolean canSendPartialInput() {
        // Computed on first use and then cached. A ready event reporting version 1.1 compares
        // above 1.0 and gives true, while 1.0 itself gives false.
        if (_canSendPartialInput == null) {
            _canSendPartialInput = _apiVersion
                    .compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray jsonArray, String sessionId) {
        final String messageString = jsonArray.toString();

        if (canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE) {
            // Large messages are still sent in one piece.
        }

        // WebView.loadUrl must run on the UI thread, while out() is invoked on the WebView's
        // bridge thread.
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For bridge location "bridge", array [{"a":1}] and session "_update", this loads
                // javascript:bridge.input([{"a":1}],'_update'). The JSON text is inserted directly
                // as a JavaScript literal.
                _webView.loadUrl(String.format(Locale.US,
                        "javascript:%s.input(%s,'%s')", _bridgeLocation,
                        messageString, sessionId));
            }
        });
    }

    /**
     * Null until the ready event has arrived.
     */
    public String getId() {
        return _apiId;
    }
}
