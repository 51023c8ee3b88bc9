package com.fenlabex.majalah.purchasing;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Gives the store's purchasing service. No store is available to this viewer, so there is none and
 * purchasing stays disabled.
 */
@Singleton
public class PurchasingServiceFactory {

	/**
	 * Callers get null from getPurchasingService and have to check for it.
	 */
	@Inject
	public PurchasingServiceFactory() {
	}

	/**
	 * Always null: with no store there is no purchasing service.
	 */
	public Object getPurchasingService() {
		return null;
	}
}
