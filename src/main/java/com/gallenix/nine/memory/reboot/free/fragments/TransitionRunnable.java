/*
 * Takes the snapshot for the color scheme fade. It clears the tapped row's pressed look, draws the
 * root view into a bitmap, shows the bitmap in the overlay image view, and posts the fade to start
 * on a later UI pass.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.R;

class TransitionRunnable implements Runnable {
	private final View pressedView;
	private final View rootView;
	final ColorSchemeFragment fragment;
	  
	TransitionRunnable(ColorSchemeFragment fragment, View pressedView, View rootView) {
		this.fragment = fragment;
		this.pressedView = pressedView;
		this.rootView = rootView;
	}
	  
	@Override
	public void run() {
		if (pressedView != null) {
			pressedView.setPressed(false);
		}
		
		Bitmap bitmap = fragment.captureView(rootView);
		ImageView imageView = (ImageView)rootView.findViewById(R.id.fragment_options_color_scheme_transition_imageview);
		imageView.setImageBitmap(bitmap);
		
		imageView.post(new FadeInRunnable(this, imageView));
	}
}
