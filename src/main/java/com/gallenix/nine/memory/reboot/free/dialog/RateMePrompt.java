/*
 * Decides on each call whether the rate-me dialog is due, using the preferences the dialog writes.
 * An opt-out flag ends it at once. A zero DATE_SHOULD_SHOW marks a first call and is set five days
 * ahead. The dialog shows once the current time reaches the stored date.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallenix.nine.memory.reboot.free.R;

public class RateMePrompt {

	public static void showIfDue(Context context) {
		SharedPreferences prefs = context
				.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

		if (prefs.getBoolean("DONT_SHOW_AGAIN", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		Long date_should_show = prefs.getLong("DATE_SHOULD_SHOW", 0);

		// first run: schedule the prompt five days from now
		if (date_should_show == 0) {
			// 432000000 ms is 5 × 86,400,000 ms, so a first call never shows the dialog.
			date_should_show = System.currentTimeMillis()
					+ 432000000L;

			editor.putLong("DATE_SHOULD_SHOW", date_should_show);
		}

		if (System.currentTimeMillis() >= date_should_show) {
			showRateMeDialog(context);
		}

		editor.commit();
	}

	public static void showRateMeDialog(Context context) {

		RateMeDialog dialog = new RateMeDialog(context,
				R.style.Theme_MyDialog_Floating);

		dialog.show();
	}
}
