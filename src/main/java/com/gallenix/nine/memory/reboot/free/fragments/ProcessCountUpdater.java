/*
 * Runs on the UI thread through ProcessCountRunnable's post and writes the current running-process
 * count into activeCountText.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

class ProcessCountUpdater implements Runnable {
	final ProcessCountRunnable countRunnable;
	ProcessCountUpdater(ProcessCountRunnable countRunnable) {
		this.countRunnable = countRunnable;
	}
	@Override
	public void run() {
		countRunnable.home.activeCountText.setText(String.valueOf(countRunnable.home.countRunningProcesses()));
	}
}
