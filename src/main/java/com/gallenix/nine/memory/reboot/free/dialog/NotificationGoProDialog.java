/*
 * Title-less, animated dialog built from the dialog_notification_go_pro layout, with cancel and
 * accept buttons. Setup runs from the constructor. It gives each button's layout a background that
 * Global picks by view id. It then wires cancel to a listener that cancels this dialog, and accept
 * to a NotificationAcceptListener built with this dialog.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class NotificationGoProDialog extends Dialog {
	public NotificationGoProDialog(Context context, int theme) {
		super(context, theme);

		setup();
	}

	public void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog; // set
																							// animation

		setContentView(R.layout.dialog_notification_go_pro);

		findViewById(R.id.dialog_button_accept_layout).setBackgroundResource(
				Global.getColorResourceId(
						R.id.dialog_button_accept_layout, getContext()));
		findViewById(R.id.dialog_button_cancel_layout).setBackgroundResource(
				Global.getColorResourceId(
						R.id.dialog_button_cancel_layout, getContext()));

		((Button) findViewById(R.id.dialog_button_cancel))
				.setOnClickListener(new NotificationCancelListener(this));
		((Button) findViewById(R.id.dialog_button_accept))
				.setOnClickListener(new NotificationAcceptListener(this));

	}
}
