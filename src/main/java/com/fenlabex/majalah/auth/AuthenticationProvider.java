package com.fenlabex.majalah.auth;

import com.fenlabex.majalah.signal.Signal;

/**
 * Something that knows whether the reader is signed in.
 */
public interface AuthenticationProvider {

	/**
	 * Returns true when a reader is signed in.
	 */
	public boolean isAuthenticated();

	/**
	 * Dispatches the new authentication state each time it changes.
	 */
	public Signal<Boolean> getAuthenticationChangedSignal();
}
