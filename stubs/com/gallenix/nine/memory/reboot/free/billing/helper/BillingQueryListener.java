/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

/**
 * Told when an inventory query ends.
 */
public interface BillingQueryListener {
	void onQueryComplete(BillingResult result, QueryResult info);
}
