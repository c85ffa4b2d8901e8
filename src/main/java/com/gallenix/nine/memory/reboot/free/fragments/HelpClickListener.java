/*
 * Opens a floating HelpDialog showing the active-processes help text when ActiveFragment's help
 * button is tapped; tapping outside the dialog dismisses it.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;

import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.dialog.HelpDialog;

class HelpClickListener implements View.OnClickListener {
	final ActiveFragment fragment;
	HelpClickListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		HelpDialog dialog = new HelpDialog(fragment.getActivity(), R.style.Theme_MyDialog_Floating);
		dialog.setHelpText(fragment.getResources().getString(R.string.help_active_processes));
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
