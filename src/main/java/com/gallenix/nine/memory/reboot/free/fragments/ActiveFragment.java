/*
 * Lists running apps in a ListFragment and kills the ones the user selects. On resume it attaches
 * the adapter and listeners if the shared Global.runningApps is non-null and listeners are not yet
 * attached. Otherwise it posts an ActiveLoadRunnable 500 ms later, which starts a RunningAppsTask.
 * A selection caught by ScrollTouchListener reaches KillSelectedListener, which calls
 * killProcessesByLabel for each row. onPause snapshots the view into backgroundBitmap and, unless
 * Main.activeFragment is 1, clears the shared list. onDestroyView then shows that snapshot as the
 * root background.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.Main;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.adapter.ActiveProcessAdapter;
import com.gallenix.nine.memory.reboot.free.tasks.RunningAppsTask;
import com.gallenix.nine.memory.reboot.free.utils.MemoryUtils;
import com.gallenix.nine.memory.reboot.free.utils.ScrollTouchListener;

import java.util.List;

@SuppressLint("NewApi")
public class ActiveFragment extends android.support.v4.app.ListFragment {
	/**
	 * Holds the snapshot taken in the last onPause, or null if that capture threw; onDestroyView
	 * wraps it in a BitmapDrawable.
	 */
	private Bitmap backgroundBitmap;
	/**
	 * Holds the last task started by ActiveLoadRunnable, which reads its status so that only one
	 * load runs at a time.
	 */
	RunningAppsTask loadTask;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_active, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MemoryUtils.readTotalMemory(getActivity());
		MemoryUtils.refreshMemoryInfo(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The else branch covers both a null list and listeners that are already attached, so
		// every resume after setup also posts a load.
		if (Global.runningApps != null&& !listenersAttached) {
			setUpListeners();
		} else {
			// The delayed post runs on the UI thread after the view is laid out.
			getView().postDelayed(new ActiveLoadRunnable(this), 500);
		}
	}
	
	@Override
	public void onPause() {
		// snapshot the view without the top shadow, shown later as the root background
		try {
			ImageView topLayoutShadow = (ImageView)getView().findViewById(R.id.fragment_active_top_layout_shadow);
			topLayoutShadow.setVisibility(View.INVISIBLE);
			backgroundBitmap = captureView(getView());
			topLayoutShadow.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			backgroundBitmap = null; //to avoid reusing the old background
		}
		
		super.onPause();
		// Unless Main.activeFragment is 1, the shared list is emptied and set to null, so the next
		// onResume() reloads it through ActiveLoadRunnable.
		if (Main.activeFragment != 1) {
			if (Global.runningApps != null) { 
				Global.runningApps.clear();
				// The list view gets a new adapter right after the shared list is cleared, so it
				// is rebound to the emptied data.
				getListView().setAdapter(new ActiveProcessAdapter(getActivity().getLayoutInflater(), getActivity()));
			}
			Global.runningApps = null;
		}
	}

	/**
	 * Guards setUpListeners so the touch and scroll listeners are not stacked on every onResume().
	 */
	private boolean listenersAttached = false;
	/**
	 * Sets the list adapter, hooks one ScrollTouchListener as both touch listener and
	 * scroll-listener source, and wires the top icon and help button clicks.
	 */
	public void setUpListeners() {
		// An exception leaves listenersAttached false, so a later onResume() with a filled list tries
		// again.
		try {
			setListAdapter(new ActiveProcessAdapter(getActivity().getLayoutInflater(), getActivity()));
			// Item selections detected by the touch listener are passed to KillSelectedListener,
			// which removes rows and kills their processes.
			ScrollTouchListener touchListener = new ScrollTouchListener(getListView(), new KillSelectedListener(this));
			getListView().setOnTouchListener(touchListener);
			getListView().setOnScrollListener(touchListener.makeScrollListener());
			((ImageView)getView().findViewById(R.id.fragment_active_top_layout_icon)).setOnClickListener(new TopIconClickListener(this));
			((ImageView)getView().findViewById(R.id.fragment_active_help_bt)).setOnClickListener(new HelpClickListener(this));
			listenersAttached = true;
		} catch (Exception e) {
		}
	}

	/**
	 * Maps each running process to its application label through PackageManager and compares it
	 * case-insensitively, so "maps" matches "Maps". When the lookup throws, the raw process name
	 * is compared instead. Only the first matching process is handled: every package in its
	 * pkgList is passed to killBackgroundProcesses, then the loop breaks.
	 */
	void killProcessesByLabel(String label) {
		ActivityManager aManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pManager = getActivity().getPackageManager();
		List<RunningAppProcessInfo> procInfos = aManager.getRunningAppProcesses();
		String name;
		for (RunningAppProcessInfo info : procInfos) {
			try {
				ApplicationInfo app = pManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA);
				name = pManager.getApplicationLabel(app).toString();
			} catch (Exception e) {
				e.printStackTrace();
				name = info.processName;
			}
			if (!name.equalsIgnoreCase(label)) {
				continue;
			}
			int len = info.pkgList.length;
			// Walks pkgList from the last index down to 0; with 3 packages it kills indices 2, 1
			// and 0.
			while (len-- > 0) {
				aManager.killBackgroundProcesses(info.pkgList[len]);
			}
			break;
		}
	}

	/**
	 * Draws the view at its current size into an ARGB_8888 bitmap. A zero width or height makes
	 * createBitmap throw, and onPause() catches that.
	 */
	private Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
        // Lays the view out at its own size from origin 0,0 before drawing, so the canvas receives
        // it at the bitmap's exact bounds.
        view.layout(0, 0, view.getWidth(), view.getHeight());
		view.draw(canvas);
		return bitmap;
	}
	
	@Override
	public void onDestroyView() {
		try {
			// Applies the snapshot from the last onPause to the root view; any exception is
			// printed and teardown continues.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
			// setBackground exists only from API 16; older releases need setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= 16) {
				getView().findViewById(R.id.fragment_root).setBackground(drawable);
			} else {
				getView().findViewById(R.id.fragment_root).setBackgroundDrawable(drawable);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroyView();
	}
}
