/*
 * Title-less dialog that shows a help message from the dialog_help layout. The constructor builds
 * the view, so setHelpText can be called on it straight away.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.R;

public class HelpDialog extends Dialog {

	public HelpDialog(Context context, int theme) {
		super(context, theme);

		setup();
	}

	public void setup() {
		// requestWindowFeature must run before setContentView, or the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog; // set
																							// animation

		setContentView(R.layout.dialog_help);
	}

	public void setHelpText(String text) {
		TextView help_textview = (TextView) findViewById(R.id.dialog_help_textview);

		help_textview.setText(text);
	}
}
