/*
 * Title-less dialog asking the user to rate the app, with rate, later and no buttons all sent to
 * one click handler. Rate opens this package's store page and, like no, sets DONT_SHOW_AGAIN, so
 * RateMePrompt stops showing it. Later stores a DATE_SHOULD_SHOW two days ahead. Each button then
 * dismisses the dialog.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.gallenix.nine.memory.reboot.free.R;

public class RateMeDialog extends Dialog implements View.OnClickListener {

	public RateMeDialog(Context context, int theme) {
		super(context, theme);

		setup();
	}

	public void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog; // set
																							// animation

		setContentView(R.layout.dialog_rate_me);

		findViewById(R.id.dialog_rate_me_rate_button).setOnClickListener(this);
		findViewById(R.id.dialog_rate_me_later_button)
				.setOnClickListener(this);
		findViewById(R.id.dialog_rate_me_no_button).setOnClickListener(this);

		// dismiss() does not fire this listener, so it runs only when the dialog is cancelled, not
		// after a button press.
		setOnCancelListener(new RateMeCancelListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_rate_me_rate_button:
			try {
				getContext().startActivity(
						new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
								+ getContext().getPackageName())));
			} catch (ActivityNotFoundException e) {
				// No store app: the opt-out below is still saved.
			}

			SharedPreferences prefs1 = getContext().getSharedPreferences(
					"MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor1 = prefs1.edit();

			editor1.putBoolean("DONT_SHOW_AGAIN", true);
			editor1.commit();

			dismiss();

			break;
		case R.id.dialog_rate_me_later_button:
			SharedPreferences prefs2 = getContext().getSharedPreferences(
					"MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor2 = prefs2.edit();

			// remind again in two days
			Long remind_date = prefs2.getLong("DATE_SHOULD_SHOW", 0);
			// Same two-day offset as RateMeCancelListener, so "later" and cancelling schedule
			// alike.
			remind_date = System.currentTimeMillis()
					+ 172800000L;
			editor2.putLong("DATE_SHOULD_SHOW", remind_date);
			editor2.commit();

			dismiss();

			break;
		case R.id.dialog_rate_me_no_button:
			SharedPreferences prefs3 = getContext().getSharedPreferences(
					"MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor3 = prefs3.edit();

			editor3.putBoolean("DONT_SHOW_AGAIN", true);
			editor3.commit();

			dismiss();

			break;
		}
	}
}
