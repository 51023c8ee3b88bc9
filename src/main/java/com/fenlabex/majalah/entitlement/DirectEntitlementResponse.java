package com.fenlabex.majalah.entitlement;

/**
 * POJO for the Direct Entitlement Response that is returned from the call to get the authentication token.
 */
public class DirectEntitlementResponse {
	/**
	 * -1 means no HTTP code was recorded: the request was never sent, or nothing was parsed.
	 */
	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;
}
