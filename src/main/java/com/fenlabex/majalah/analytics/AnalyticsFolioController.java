package com.fenlabex.majalah.analytics;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends the analytics events of reading a folio.
 */
@Singleton
public class AnalyticsFolioController {

	@Inject
	public AnalyticsFolioController() {
	}
}
