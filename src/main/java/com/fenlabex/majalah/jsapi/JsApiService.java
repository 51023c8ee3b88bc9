package com.fenlabex.majalah.jsapi;

import com.google.common.base.Strings;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * One instance can serve several mediators; updates are sent to every mediator that activated it.
 */
public abstract class JsApiService {

    protected boolean _active = false;
    /**
     * Copy-on-write lets sendUpdate iterate while another mediator activates. The set also ignores
     * a repeat activation by the same mediator.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();

    public abstract String getName();

    protected abstract JSONObject getInitJson();

    public JSONObject onActivate() {
        return getInitJson();
    }

    /**
     * Activate and initialize the API service.
     *
     * This should be called when an API mediator (ex: LibraryApiMediator)
     * initializes and receives the <code>LibraryAPIReady</code> event.
     */
    public JSONObject activate(JsApiMediator mediator) {
        JSONObject initJson = null;

        _mediators.add(mediator);

        // onActivate, where subclasses hook their signals, runs only once; later mediators receive
        // just the init JSON.
        if (!_active) {
            _active = true;
            initJson = onActivate();
        } else {
            initJson = getInitJson();
        }

        return initJson;
    }

    /**
     * Called when the mediator's page is closed: it gets no more updates.
     */
    public void deactivate(JsApiMediator mediator) {
        _mediators.remove(mediator);
    }

    /**
     * Process the incoming JavaScript event actions.
     */
    public void processAction(JsApiAction action) {
        if (action.action.equals("add")) {
            add(action);
        } else if (action.action.equals("call")) {
            call(action);
        } else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action) {
        // Used by overrides
    }

    protected void call(JsApiAction action) {
        // Used by overrides
    }

    protected void sendUpdate(JSONObject jsonObject) {
        sendUpdate(jsonObject, null);
    }

    protected void sendUpdate(JSONObject jsonObject, String relativePath) {
        // Updates raised before the first activation are dropped.
        if (!_active) {
            return;
        }

        String pathRoot = getName();
        String path;

        if (Strings.isNullOrEmpty(relativePath)) {
            path = pathRoot;
        } else {
            // E.g. "libraryService" and "folioMap" give "libraryService.folioMap".
            path = pathRoot + '.' + relativePath;
        }

        for (JsApiMediator mediator : _mediators) {
            mediator.sendJsonUpdate(jsonObject, path);
        }
    }
}
