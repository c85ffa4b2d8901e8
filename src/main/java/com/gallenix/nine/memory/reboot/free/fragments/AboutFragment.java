/*
 * A fragment that only inflates a static layout and keeps no state of its own.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallenix.nine.memory.reboot.free.R;

/**
 * Shows the about layout; its back icon returns through Main.onPopFragment.
 */
public class AboutFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_about, container, false);
	}
}
