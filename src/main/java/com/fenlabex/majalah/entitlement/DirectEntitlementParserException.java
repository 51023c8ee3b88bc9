/*
 * Checked exception carrying the failure that stopped the sign-in reply from being parsed.
 */
package com.fenlabex.majalah.entitlement;

public class DirectEntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable thr) {
		super(thr);
	}
}
