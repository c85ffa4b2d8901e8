/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

/**
 * Told when a purchase flow ends; info is null when it failed.
 */
public interface BillingListener {
	void onPurchaseComplete(BillingResult result, PurchaseItem info);
}
