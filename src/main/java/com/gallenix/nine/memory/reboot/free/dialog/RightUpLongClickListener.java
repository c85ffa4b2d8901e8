/*
 * On long press, sets the picker's repeating flag and starts a thread running its repeat loop;
 * returning false lets the release click still arrive.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.view.View;

class RightUpLongClickListener implements View.OnLongClickListener {
	final TimePickerDialog dialog;

	RightUpLongClickListener(TimePickerDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onLongClick(View v) {
		dialog.repeating = true;

		Thread thread = new Thread(dialog);
		thread.start();

		return false;
	}
};
