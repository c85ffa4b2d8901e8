/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

/**
 * One purchase. The stand-in holds only completed purchases, so the state is always 0
 * (purchased).
 */
public class PurchaseItem {
	private final String sku;

	public PurchaseItem(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	public int getPurchaseState() {
		return 0;
	}
}
