/*
 * Holds one ProgressWheel and only invalidates it when run, so a single instance can be posted
 * again after each progress change.
 */
package com.gallenix.nine.memory.reboot.free.utils;

/**
 * Posted by ProgressWheel to itself, so it runs on the UI thread.
 * Redraws the wheel after setProgress changed the value.
 */
class ProgressUpdateTask implements Runnable {
	final ProgressWheel wheel;
	ProgressUpdateTask(ProgressWheel wheel) {
		this.wheel = wheel;
	}
	@Override
	public void run() {
		wheel.invalidate();
	}
}
