/*
 * Portrait poller that runs on its own thread. Each pass turns the used-memory percent into
 * degrees (50% gives 180), sets both wheels directly and posts a PollUiUpdater for the texts. It
 * sleeps 50 ms while percentText is empty, then 1000 ms, until home.stopped is set.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

class MemoryPollRunnable implements Runnable {
	final HomeFragment home;
	MemoryPollRunnable(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void run() {
		while (!home.stopped) {
			float usedPercent = home.readMemoryPercent();
			if (usedPercent != -1) {
				int usedAngle = (int) (360 * usedPercent / 100);
				home.progressWheel.setOldProgress(usedAngle);
				home.progressWheel.setProgress(usedAngle);
				home.averageWheel.setCurrentProgress(usedAngle);
				home.percentText.post(new PollUiUpdater(this, usedPercent));
			}
			try {
				if (home.percentText.getText().length() == 0) {
					Thread.sleep(50);
				} else {
					Thread.sleep(1000); //only poll once a second
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
