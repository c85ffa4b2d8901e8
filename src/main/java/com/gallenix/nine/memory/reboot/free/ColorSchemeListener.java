/*
 * Handles the result of a color scheme purchase. On success it records the bought item as a true
 * flag in the app's private preferences and switches the shared Global.colorScheme to that item's
 * scheme number. It then asks the color scheme fragment shown in the activity to redraw with the
 * new scheme.
 */
package com.gallenix.nine.memory.reboot.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallenix.nine.memory.reboot.free.billing.helper.BillingListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingResult;
import com.gallenix.nine.memory.reboot.free.billing.helper.PurchaseItem;
import com.gallenix.nine.memory.reboot.free.fragments.ColorSchemeFragment;

class ColorSchemeListener implements BillingListener {

    /**
     * Activity used both for its preferences and for finding the fragment to refresh.
     */
    final Main activity;

    ColorSchemeListener(final Main act) {
        activity = act;
    }

    @Override
    public void onPurchaseComplete(BillingResult result, PurchaseItem info) {
        // A failed purchase leaves preferences, the global scheme and the screen unchanged.
        if (result.isFailure()) {
            return;
        }

        String sku = info.getSku();

        SharedPreferences prefs = activity.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Each purchasable item maps to one scheme number from 4 to 7. An item not listed here
        // writes no flag and keeps the current scheme, but the commit and refresh below still run.
        if (sku.equals("color_scheme_white_blue")) {
            editor.putBoolean("color_scheme_white_blue", true);
            Global.colorScheme = 4;
        } else if (sku.equals("color_scheme_black_blue")) {
            editor.putBoolean("color_scheme_black_blue", true);
            Global.colorScheme = 5;
        } else if (sku.equals("color_scheme_white_green")) {
            editor.putBoolean("color_scheme_white_green", true);
            Global.colorScheme = 6;
        } else if (sku.equals("color_scheme_black_green")) {
            editor.putBoolean("color_scheme_black_green", true);
            Global.colorScheme = 7;
        }

        // commit() writes synchronously, so the flag is stored before the fragment redraws.
        editor.commit();

        ((ColorSchemeFragment) activity.getSupportFragmentManager().findFragmentByTag("newFragmentOptionsColorScheme")).applyColorScheme();
    }
}
