/*
 * Value holder for one entitlement, identified by four nullable strings. toString, hashCode and
 * equals all use the same four fields, so instances with matching fields compare equal and hash
 * alike.
 */
package com.fenlabex.majalah.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * POJO for the entitlements for this user and for this application.
 */
public class Entitlement {
	public String productId = null;
	public String type = null;
	public String subscriberId = null;
	public String subscriberType = null;


	@Override
	public String toString() {
		return MoreObjects.toStringHelper(this)
			.add("productId", productId)
			.add("type", type)
			.add("subscriberId", subscriberId)
			.add("subscriberType", subscriberType)
			.toString();
	}


	@Override
	public int hashCode() {
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}


	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		// A null argument fails instanceof, so equals(null) returns false; instances of subclasses
		// still compare by the four fields.
		if (obj instanceof Entitlement) {
			Entitlement e = (Entitlement)obj;
			if (Objects.equal(productId, e.productId) &&
					Objects.equal(type, e.type) &&
					Objects.equal(subscriberId, e.subscriberId) &&
					Objects.equal(subscriberType, e.subscriberType)) {
				result = true;
			}
		}
		return result;
	}
}
