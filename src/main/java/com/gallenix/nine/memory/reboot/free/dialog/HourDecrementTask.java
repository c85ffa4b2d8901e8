/*
 * The picker's repeat loop posts this task to the UI thread to step the left value down once.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

class HourDecrementTask implements Runnable {

	final TimePickerDialog dialog;

	HourDecrementTask(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.decrementHour();
	}
}
