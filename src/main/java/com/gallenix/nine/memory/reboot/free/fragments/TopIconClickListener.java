package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;

import com.gallenix.nine.memory.reboot.free.Main;

/**
 * Passes the top icon tap to Main.onPopFragment. getActivity() must return a Main, or the cast throws.
 */
class TopIconClickListener implements View.OnClickListener {
	final ActiveFragment fragment;
	TopIconClickListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		((Main) fragment.getActivity()).onPopFragment(v);
	}
}
