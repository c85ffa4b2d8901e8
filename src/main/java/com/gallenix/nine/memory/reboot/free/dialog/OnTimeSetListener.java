/*
 * Receives the pair TimePickerDialog confirms, plus its mode.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

public interface OnTimeSetListener {
	public void onTimeSet(int hour, int minute, short mode);
}
