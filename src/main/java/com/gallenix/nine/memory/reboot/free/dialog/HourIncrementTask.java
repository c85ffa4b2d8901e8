/*
 * The picker's repeat loop posts this task to the UI thread to step the left value up once.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

class HourIncrementTask implements Runnable {

	final TimePickerDialog dialog;

	HourIncrementTask(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.incrementHour();
	}
}
