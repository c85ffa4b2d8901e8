/*
 * Title-less progress dialog that cannot be cancelled and whose image plays a frame animation. The
 * animation is set up and started when the window gains focus. It is stopped and let go when the
 * dialog leaves its window.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class LoadingDialog extends Dialog {

	private AnimationDrawable animation;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);

		setup();
	}

	public void setup() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog; // set
																							// animation

		setCancelable(false);

		setContentView(R.layout.dialog_progress);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Starting waits for focus, when the view is attached; each time focus comes back, the
		// background is replaced and a new animation starts.
		if (hasFocus) {
			ImageView progress_imageview = (ImageView) findViewById(R.id.loading_imageview);
			progress_imageview
					.setBackgroundResource(Global.getColorResourceId(
							R.id.loading_imageview, getContext()));

			// The cast needs the resource Global picks for this view to be an animation-list
			// drawable, or it throws ClassCastException.
			animation = (AnimationDrawable) progress_imageview.getBackground();
			animation.start();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (animation != null) {
			if (animation.isRunning()) {
				animation.stop();
			}

			// Clearing the callback drops the drawable's link back to the detached view.
			animation.setCallback(null);
			animation = null;
		}
	}
}
