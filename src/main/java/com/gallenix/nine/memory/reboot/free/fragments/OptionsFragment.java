/*
 * Supplies the options screen as a support-library fragment with no state of its own; it reads one
 * global flag after inflation.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

/**
 * Shows the options layout; the two pro marker images appear only while Global.proUnlocked is
 * false.
 */
public class OptionsFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_options, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// GONE, unlike INVISIBLE, also takes the images out of layout so they use no space; when
		// the flag is false nothing is changed.
		if (Global.proUnlocked) {
			view.findViewById(R.id.fragment_options_reboot_pro_imageview).setVisibility(View.GONE);
			view.findViewById(R.id.fragment_options_notification_pro_imageview).setVisibility(View.GONE);
		}
	}
}
