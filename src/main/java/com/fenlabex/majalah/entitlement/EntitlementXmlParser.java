package com.fenlabex.majalah.entitlement;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parses the entitlements answer of the entitlement server into {@link Entitlement}s.
 */
@Singleton
public class EntitlementXmlParser {

	@Inject
	public EntitlementXmlParser() {
	}
}
