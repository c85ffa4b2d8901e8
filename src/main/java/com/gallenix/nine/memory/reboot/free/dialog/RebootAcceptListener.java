package com.gallenix.nine.memory.reboot.free.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the unlocker, the package that gives the pro features, and dismisses
 * the dialog.
 */
class RebootAcceptListener implements View.OnClickListener {

	final RebootGoProDialog dialog;

    RebootAcceptListener(RebootGoProDialog dialog) {
        this.dialog = dialog;
    }

	@Override
	public void onClick(View v) {
		dialog.getContext().startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ "com.gallenix.nine.memory.reboot.unlocker")));
		dialog.dismiss();
	}
}
