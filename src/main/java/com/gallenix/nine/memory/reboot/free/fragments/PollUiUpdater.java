package com.gallenix.nine.memory.reboot.free.fragments;

import com.gallenix.nine.memory.reboot.free.Global;

import java.util.Locale;

/**
 * Runs on the UI thread through post. Global.usedMemory is read at run time, so it may be
 * newer than usedPercent.
 */
class PollUiUpdater implements Runnable {
	private final float usedPercent;
	final MemoryPollRunnable pollRunnable;
	PollUiUpdater(MemoryPollRunnable pollRunnable, float usedPercent) {
		this.pollRunnable = pollRunnable;
		this.usedPercent = usedPercent;
	}
	@Override
	public void run() {
		pollRunnable.home.percentText.setText(String.format(Locale.US, "%.1f%c", usedPercent, '%'));

		// Example: 1,500,000,000 bytes shows as 1.50GB; 800,000,000 shows as 800MB.
		float usedMemory = Global.usedMemory / 1E09F;
		String usedMemoryText; 
		if (usedMemory < 1f) {
			usedMemory *= 1000; //MB
			usedMemoryText = String.format(Locale.US, "%d%s", (int) usedMemory, "MB");
		} else {
			usedMemoryText = String.format(Locale.US, "%.2f%s", usedMemory, "GB");
		}
		pollRunnable.home.usedMemText.setText(usedMemoryText);
		
		pollRunnable.home.activeCountText.setText(String.valueOf(pollRunnable.home.countRunningProcesses()));
	}
}
