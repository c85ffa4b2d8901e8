/*
 * Holds one ProgressWheel and only invalidates it when run, so a single instance can be posted
 * again for every fade step.
 */
package com.gallenix.nine.memory.reboot.free.utils;

/**
 * Posted by ProgressWheel to itself, so it runs on the UI thread.
 * Redraws the wheel after fadeOldProgress lowered the old trace's alpha.
 */
class OldProgressFadeTask implements Runnable {
	final ProgressWheel wheel;
	OldProgressFadeTask(ProgressWheel wheel) {
		this.wheel = wheel;
	}
	@Override
	public void run() {
		wheel.invalidate();
	}
}
