/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

/**
 * Told when the billing client is set up.
 */
public interface BillingSetupListener {
	void onSetupFinished(BillingResult result);
}
