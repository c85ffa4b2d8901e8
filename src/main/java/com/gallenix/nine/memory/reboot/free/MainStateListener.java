/*
 * Reacts to billing setup. On success it asks the activity to query past purchases; on failure it
 * sets the activity's billing helper to null.
 */
package com.gallenix.nine.memory.reboot.free;

import com.gallenix.nine.memory.reboot.free.billing.helper.BillingResult;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingSetupListener;

class MainStateListener implements BillingSetupListener {
    final Main activity;

    MainStateListener(final Main act) {
        activity = act;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (result.isSuccess()) {
            activity.queryPurchases();
        } else {
            activity.billingHelper = null;
        }
    }
}
