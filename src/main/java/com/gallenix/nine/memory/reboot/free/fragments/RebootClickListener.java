/*
 * Forwards taps on the home reboot button to HomeFragment.onRebootClicked, passing the tapped
 * view.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;

class RebootClickListener implements View.OnClickListener {
	final HomeFragment home;
	RebootClickListener(HomeFragment home) {
		this.home = home;
	}
	@Override
	public void onClick(View v) {
		home.onRebootClicked(v);
	}
}
