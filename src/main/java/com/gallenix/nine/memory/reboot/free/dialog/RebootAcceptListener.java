/*
 * A click handler that sends the user to the unlocker's store listing through a view intent, then
 * closes the dialog it was built with.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the unlocker, the package that gives the pro features, and dismisses
 * the dialog. NotificationAcceptListener does the same for its dialog.
 */
class RebootAcceptListener implements View.OnClickListener {

	/**
	 * This is typed as a plain Dialog so that any dialog subclass, such as the notification one,
	 * can share this handler.
	 */
	final Dialog dialog;

    RebootAcceptListener(Dialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		try {
			dialog.getContext().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
							+ "com.gallenix.nine.memory.reboot.unlocker")));
		} catch (ActivityNotFoundException e) {
			// No store app: the dialog still closes.
		}
		dialog.dismiss();
	}
}
