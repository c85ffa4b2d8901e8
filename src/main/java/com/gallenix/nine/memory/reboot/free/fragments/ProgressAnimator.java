/*
 * Runs one step of the post-reboot animation: it lowers the progress wheel, mirrors it on the
 * average wheel, schedules the next step through animateProgressTo, and shows the matching percent
 * and used memory.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import com.gallenix.nine.memory.reboot.free.Global;

import java.util.Locale;

class ProgressAnimator implements Runnable {
	
	private final int angle;
	final HomeFragment home;
	
	ProgressAnimator(HomeFragment home, int angle) {
		this.home = home;
		this.angle = angle;
	}
	
	@Override
	public void run() { // animate the refresh
		home.progressWheel.decrementProgress();
		home.averageWheel.setCurrentProgress(home.progressWheel.getProgress());
		home.animateProgressTo(angle);
		// Computed in int arithmetic before widening: 270 degrees gives 75, and 269 gives 74.
		float percent = (home.progressWheel.getProgress() * 100 / 360);
		home.percentText.setText(String.format(Locale.US, "%.1f%c", percent, '%')); //show the percentage
		percent = percent / 100f;
		float totalMem = Global.totalMemory / 1E09F;
		String usedMemText; 
		if (totalMem < 1f) {
			totalMem *= 1000;
			// The used amount is that fraction of total memory: 0.75 of a 2,000,000,000-byte total
			// shows "1.50GB", and 0.5 of 800,000,000 shows "400MB".
			usedMemText = String.format(Locale.US, "%d%s", (int) (percent * totalMem), "MB"); //show the used mem
		} else {
			usedMemText = String.format(Locale.US, "%.2f%s", percent * totalMem, "GB");
		}
		home.usedMemText.setText(usedMemText);
	}
}
