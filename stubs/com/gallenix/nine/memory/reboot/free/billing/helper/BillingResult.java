/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.helper;

/**
 * Outcome of a billing call.
 */
public class BillingResult {
	private final boolean success;

	public BillingResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isFailure() {
		return !success;
	}
}
