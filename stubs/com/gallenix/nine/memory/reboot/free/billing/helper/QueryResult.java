/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

import java.util.Map;

/**
 * The purchases an inventory query found, by sku.
 */
public class QueryResult {
	private final Map<String, PurchaseItem> purchases;

	public QueryResult(Map<String, PurchaseItem> purchases) {
		this.purchases = purchases;
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public PurchaseItem getPurchase(String sku) {
		return purchases.get(sku);
	}
}
