/*
 * Starts a background InstalledAppsTask for the fragment unless the one it holds is running. A new
 * task is made each time because an AsyncTask can execute only once.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.os.AsyncTask;

import com.gallenix.nine.memory.reboot.free.tasks.InstalledAppsTask;

class LoadTaskStarter implements Runnable {
	private final IgnoreFragment fragment;

	LoadTaskStarter(IgnoreFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.loadTask == null || fragment.loadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadTask = new InstalledAppsTask(this.fragment);
			fragment.loadTask.execute();
		}
	}
}
