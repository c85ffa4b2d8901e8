/*
 * Posted 250 ms after memory is freed, so HomeFragment re-reads usage and animates.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

class RefreshRunnable implements Runnable {
	final HomeFragment home;
	RefreshRunnable(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void run() {
		home.refreshProgress();
	}
}
