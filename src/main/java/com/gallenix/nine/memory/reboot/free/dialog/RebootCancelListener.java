/*
 * Cancel-button listener for the reboot go-pro dialog; it cancels the dialog.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.view.View;

class RebootCancelListener implements View.OnClickListener {
	
	final RebootGoProDialog dialog;

    RebootCancelListener(RebootGoProDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
