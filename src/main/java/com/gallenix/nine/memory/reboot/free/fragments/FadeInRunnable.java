/*
 * Runs the snapshot fade: the overlay goes from clear to opaque and back, and its listener
 * restyles the screen at the turn.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

class FadeInRunnable implements Runnable {
	private final ImageView imageView;
	final TransitionRunnable transition;
	
	FadeInRunnable(TransitionRunnable transition, ImageView imageView) {
		this.transition = transition;
		this.imageView = imageView;
	}
	
	@Override
	public void run() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(100);
		// One repeat in REVERSE mode gives 0 to 1 over 100 ms, then 1 to 0 over another 100 ms,
		// 200 ms in all; fill-after holds the final alpha of 0.
		animation.setRepeatCount(1);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setFillAfter(true);
		animation.setAnimationListener(new FadeAnimationListener(this));
		imageView.startAnimation(animation);
	}
}
