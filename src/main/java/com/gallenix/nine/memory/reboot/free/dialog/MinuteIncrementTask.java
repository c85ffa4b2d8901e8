/*
 * The picker's repeat loop posts this task to the UI thread to step the right value up once.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

class MinuteIncrementTask implements Runnable {

	final TimePickerDialog dialog;

	MinuteIncrementTask(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.incrementMinute();
	}
}
