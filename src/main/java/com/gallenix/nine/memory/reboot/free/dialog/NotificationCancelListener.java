/*
 * Cancel-button listener for the go-pro notification dialog; it cancels the dialog, so any cancel
 * listener on it runs.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.view.View;

class NotificationCancelListener implements View.OnClickListener {
	
	final NotificationGoProDialog dialog;

    NotificationCancelListener(NotificationGoProDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
