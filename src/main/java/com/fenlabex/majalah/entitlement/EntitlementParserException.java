package com.fenlabex.majalah.entitlement;

/**
 * Exception thrown when an entitlement parsing error occurs.
 */
public class EntitlementParserException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Wraps the underlying failure as the cause.
	 */
	public EntitlementParserException(Throwable thr) {
		super(thr);
	}
}
