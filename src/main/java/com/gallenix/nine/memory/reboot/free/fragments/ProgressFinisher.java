/*
 * Posted by finishAnimation to rerun it 100 ms later, one fade step each time.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

class ProgressFinisher implements Runnable {
	final HomeFragment home;
	ProgressFinisher(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void run() {
		home.finishAnimation();
	}
}
