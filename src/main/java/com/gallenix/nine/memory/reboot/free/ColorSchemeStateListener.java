/*
 * Rebuilds the stored ownership flags for the four purchasable color schemes from a billing query
 * of existing purchases. A flag is set true only when the query holds a purchase for that item
 * with state 0. Any other state, or a missing entry, writes false and so clears a flag set
 * earlier. These are the same flags RebootService and RebootWidgetProvider check before they allow
 * schemes 4 to 7. Nothing is written when the query fails.
 */
package com.gallenix.nine.memory.reboot.free;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallenix.nine.memory.reboot.free.billing.helper.BillingQueryListener;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingResult;
import com.gallenix.nine.memory.reboot.free.billing.helper.QueryResult;

class ColorSchemeStateListener implements BillingQueryListener {
    final Main activity;

    ColorSchemeStateListener(final Main act) {
        activity = act;
    }

    @Override
    public void onQueryComplete(BillingResult result, QueryResult info) {
        // On a failed query the stored flags keep their previous values instead of being cleared.
        if (result.isFailure()) {
            return;
        }

        SharedPreferences prefs = activity.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // purchase state 0 means purchased
        if (info.hasPurchase("color_scheme_white_blue")) {
            // getPurchase is reached only after hasPurchase has confirmed the entry exists.
            if (info.getPurchase("color_scheme_white_blue").getPurchaseState() == 0) {
                editor.putBoolean("color_scheme_white_blue", true);
            } else {
                editor.putBoolean("color_scheme_white_blue", false);
            }
        } else {
            editor.putBoolean("color_scheme_white_blue", false);
        }

        // Same rule as above, applied to the next item; the four blocks differ only in the key.
        if (info.hasPurchase("color_scheme_black_blue")) {
            if (info.getPurchase("color_scheme_black_blue").getPurchaseState() == 0) {
                editor.putBoolean("color_scheme_black_blue", true);
            } else {
                editor.putBoolean("color_scheme_black_blue", false);
            }
        } else {
            editor.putBoolean("color_scheme_black_blue", false);
        }

        if (info.hasPurchase("color_scheme_white_green")) {
            if (info.getPurchase("color_scheme_white_green").getPurchaseState() == 0) {
                editor.putBoolean("color_scheme_white_green", true);
            } else {
                editor.putBoolean("color_scheme_white_green", false);
            }
        } else {
            editor.putBoolean("color_scheme_white_green", false);
        }

        if (info.hasPurchase("color_scheme_black_green")) {
            if (info.getPurchase("color_scheme_black_green").getPurchaseState() == 0) {
                editor.putBoolean("color_scheme_black_green", true);
            } else {
                editor.putBoolean("color_scheme_black_green", false);
            }
        } else {
            editor.putBoolean("color_scheme_black_green", false);
        }

        // All four flags are written together in one synchronous commit.
        editor.commit();
    }
}
