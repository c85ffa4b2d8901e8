/*
 * A click handler for the ignore screen's help button that builds a floating HelpDialog in the
 * fragment's activity and fills it with the ignore-list help text.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;

import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.dialog.HelpDialog;

class IgnoreHelpClickListener implements View.OnClickListener {
	private final IgnoreFragment fragment;
	
	IgnoreHelpClickListener(IgnoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// getActivity and getResources are read at click time, so the fragment must still be
		// attached when the button is pressed.
		HelpDialog dialog = new HelpDialog(fragment.getActivity(), R.style.Theme_MyDialog_Floating);
		dialog.setHelpText(fragment.getResources().getString(R.string.help_ignore_list));
		// A touch outside closes the dialog, and each click builds a new dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
