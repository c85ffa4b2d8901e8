/*
 * Listens to the fade animation and, at its single repeat, when the snapshot is fully opaque,
 * restyles the color scheme fragment beneath it.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.animation.Animation;

class FadeAnimationListener implements Animation.AnimationListener {
	final FadeInRunnable fadeRunnable;
	
	FadeAnimationListener(FadeInRunnable fadeRunnable) {
		this.fadeRunnable = fadeRunnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		fadeRunnable.transition.fragment.refreshStyles();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
