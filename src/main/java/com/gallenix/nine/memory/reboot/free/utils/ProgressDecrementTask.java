/*
 * Holds one ProgressWheel and only invalidates it when run, so a single instance can be posted
 * again for every decrement step.
 */
package com.gallenix.nine.memory.reboot.free.utils;

/**
 * Posted by ProgressWheel to itself, so it runs on the UI thread.
 * Redraws the wheel after decrementProgress stepped the value down.
 */
class ProgressDecrementTask implements Runnable {
	final ProgressWheel wheel;
	ProgressDecrementTask(ProgressWheel wheel) {
		this.wheel = wheel;
	}
	@Override
	public void run() {
		wheel.invalidate();
	}
}
