/*
 * Accept-button listener: if applyValues refuses the values, it shows a toast and leaves the
 * picker open; otherwise it dismisses the picker.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.view.View;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.R;

class TimePickerOkListener implements View.OnClickListener {

	final TimePickerDialog dialog;

	TimePickerOkListener(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!dialog.applyValues()) {
			Toast.makeText(dialog.getContext(), R.string.set_a_valid_interval,
					Toast.LENGTH_SHORT).show();
		} else {
			dialog.dismiss();
		}
	}
}
