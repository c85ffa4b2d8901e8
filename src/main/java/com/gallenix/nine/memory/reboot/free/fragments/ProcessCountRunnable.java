package com.gallenix.nine.memory.reboot.free.fragments;

/**
 * Landscape poller: once a second it reads memory, refreshing Global.usedMemory, and posts a
 * process-count update until home.stopped is set.
 */
class ProcessCountRunnable implements Runnable {
	final HomeFragment home;
	ProcessCountRunnable(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void run() {
		while (!home.stopped) {
			float usedPercent = home.readMemoryPercent();
			if (usedPercent != -1) {
				home.activeCountText.post(new ProcessCountUpdater(this));
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
