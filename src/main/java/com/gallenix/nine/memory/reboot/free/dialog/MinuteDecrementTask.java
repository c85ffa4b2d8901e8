/*
 * The picker's repeat loop posts this task to the UI thread to step the right value down once.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

class MinuteDecrementTask implements Runnable {

	final TimePickerDialog dialog;

	MinuteDecrementTask(TimePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.decrementMinute();
	}
}
