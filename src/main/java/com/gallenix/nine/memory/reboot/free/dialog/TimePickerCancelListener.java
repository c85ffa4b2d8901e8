/*
 * Cancel-button listener that cancels the picker without calling applyValues, so the
 * OnTimeSetListener hears nothing.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.view.View;

class TimePickerCancelListener implements View.OnClickListener {
	
	final TimePickerDialog dialog;

    TimePickerCancelListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
