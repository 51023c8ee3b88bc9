/*
 * Exposes sign-in state to JavaScript and lets it ask for the sign-in screen. The init payload and
 * every pushed update are built by getUpdateJson, which reads the token and user name only when
 * the provider is also an EntitlementService. onActivate subscribes to the provider's
 * authentication signal and, for an EntitlementService, to its token signal, so later changes are
 * pushed through sendUpdate.
 */
package com.fenlabex.majalah.jsapi;

import android.app.Activity;

import com.fenlabex.majalah.LibraryActivity;
import com.fenlabex.majalah.MainApplication;
import com.fenlabex.majalah.auth.AuthenticationProvider;
import com.fenlabex.majalah.debug.log.DpsLog;
import com.fenlabex.majalah.debug.log.DpsLogCategory;
import com.fenlabex.majalah.entitlement.EntitlementService;
import com.fenlabex.majalah.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService {
	
	// Members
	private AuthenticationProvider _authenticationProvider;
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;
	
	@Inject
	AuthenticationApi(AuthenticationProvider authenticationProvider) {
		super();
		
		_authenticationProvider = authenticationProvider;
	}
	
	@Override
	public String getName() {
		return "authenticationService";
	}
	
	/**
	 * Runs on the first activation only (see JsApiService.activate), so the signal handlers are
	 * registered once. The handlers push updates to JavaScript whenever authentication or the token
	 * changes.
	 */
	@Override
	public JSONObject onActivate() {
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isAuthenticated) {
				try {
					sendUpdate(getUpdateJson(null, isAuthenticated));
				}
				catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
		
		if (_authenticationProvider instanceof EntitlementService) {
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// The dispatched token is ignored; getTokenUpdateJson reads the current
						// token from the provider, and its null isAuthenticated leaves the sign-in
						// fields out of the message.
						sendUpdate(getTokenUpdateJson(null));
					}
					catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};
			((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
		}
		
		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject init = null;

		try {
			init = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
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
            String method = action.data.getString("method");

            // Other method names are ignored without a log entry.
            if (method.equals("displaySignIn")) { 
            	
            	// The request does nothing when the user is already signed in or the current
            	// activity is not a LibraryActivity; showAuthentication is posted with
            	// runOnUiThread so it runs on the main thread.
            	if (!_authenticationProvider.isAuthenticated()) {
            		final Activity currentActivity = MainApplication.getCurrentActivity();

		            if (currentActivity instanceof LibraryActivity) {
		        		currentActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								((LibraryActivity)currentActivity).showAuthentication();
							}
						});
		            } 
            	}
            }
        }
        catch (JSONException e) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }   
    
    private JSONObject getTokenUpdateJson(String path) throws JSONException {
    	return getUpdateJson(path, null);
    }
    
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException {
    	JSONObject update = null;
		JSONObject msg = new JSONObject();
		
		String token = null;
		String userName = null;
		
		if (_authenticationProvider instanceof EntitlementService) {
			token = ((EntitlementService) _authenticationProvider).getToken();
    		userName = ((EntitlementService) _authenticationProvider).getUserName();
    	}
		
		update = new JSONObject();
		// org.json's put removes the key for a null value, so updates from the signal handlers,
		// which pass a null path, carry no path field.
		update.put("path", path);
		
		// For example, isAuthenticated true with no user name gives isUserAuthenticated true,
		// userName "" and the token; with null, only the token key is written.
		if (isAuthenticated != null) {
			msg.put("isUserAuthenticated", isAuthenticated.booleanValue());
			msg.put("userName", userName == null ? "" : userName);
		}
		
		// A null token or user name becomes "" so JavaScript always sees strings; a provider that
		// is not an EntitlementService always reports an empty token.
		msg.put("token", token == null ? "" : token);
		update.put("update", msg);
		
		return update;
    }
}
