/*
 * Stand-in for the in-app billing client, which is a service this project does not rebuild. It
 * holds only the members the app calls.
 */
package com.gallenix.nine.memory.reboot.free.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gallenix.nine.memory.reboot.free.billing.helper.BillingListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingQueryListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingResult;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingSetupListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.PurchaseItem;
import com.gallenix.nine.memory.reboot.free.billing.helper.QueryResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers as for a user who has paid for nothing: setup succeeds, the inventory holds no purchase
 * and a purchase flow fails. Listeners are called at once, on the caller's thread. Only
 * addPurchase, which tests call, records a purchase; after it that sku's purchase flow succeeds
 * and the inventory lists it.
 */
public class BillingHelper {
	private final Set<String> purchasedSkus = new HashSet<String>();

	public BillingHelper(Context context, String base64PublicKey) {
	}

	public void setSetupListener(BillingSetupListener listener) {
		listener.onSetupFinished(new BillingResult(true));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			BillingListener listener, String payload) {
		boolean purchased = purchasedSkus.contains(sku);
		listener.onPurchaseComplete(new BillingResult(purchased), purchased ? new PurchaseItem(sku) : null);
	}

	public void queryInventoryAsync(boolean querySkuDetails, BillingQueryListener listener) {
		Map<String, PurchaseItem> purchases = new HashMap<String, PurchaseItem>();
		for (String sku : purchasedSkus) {
			purchases.put(sku, new PurchaseItem(sku));
		}
		listener.onQueryComplete(new BillingResult(true), new QueryResult(purchases));
	}

	/**
	 * No purchase flow starts an activity here, so no result is claimed.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * For tests: records a purchase of sku.
	 */
	public void addPurchase(String sku) {
		purchasedSkus.add(sku);
	}
}
