/*
 * Forwards a click to onPopFragment of the hosting activity, which the cast requires to be a Main;
 * IgnoreFragment attaches it to its back icon.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;

import com.gallenix.nine.memory.reboot.free.Main;

class BackClickListener implements View.OnClickListener {
	private final IgnoreFragment fragment;
	
	BackClickListener(IgnoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		((Main)fragment.getActivity()).onPopFragment(v);
	}
}
