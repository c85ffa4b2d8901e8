package com.gallenix.nine.memory.reboot.free.fragments;

import android.os.AsyncTask;

import com.gallenix.nine.memory.reboot.free.tasks.RunningAppsTask;

class ActiveLoadRunnable implements Runnable {
	final ActiveFragment fragment;
	ActiveLoadRunnable(ActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		// Starts a new RunningAppsTask only when none is running, so repeated posts from onResume() don't
		// stack loads.
		if (fragment.loadTask == null || fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadTask = new RunningAppsTask(fragment);
			fragment.loadTask.execute();
		}
	}
}
