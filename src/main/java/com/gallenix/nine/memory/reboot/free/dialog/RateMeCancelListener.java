/*
 * When the rate-me dialog is cancelled, moves its next showing two days out by writing
 * DATE_SHOULD_SHOW into the preferences that RateMePrompt reads.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateMeCancelListener implements DialogInterface.OnCancelListener {

	final RateMeDialog dialog;

	RateMeCancelListener(RateMeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		SharedPreferences prefs = dialog.getContext().getSharedPreferences(
				"MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		// remind again in two days
		Long remind_date = prefs.getLong("DATE_SHOULD_SHOW", 0);
		// 172800000 ms is 48 h × 3,600,000 ms.
		remind_date = System.currentTimeMillis()
				+ 172800000L;
		editor.putLong("DATE_SHOULD_SHOW", remind_date);
		// commit writes synchronously, so RateMePrompt sees the new date on its next call.
		editor.commit();
	}
}
