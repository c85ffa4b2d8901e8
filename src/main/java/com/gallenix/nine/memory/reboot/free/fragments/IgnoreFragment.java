/*
 * Shows installed apps in an expandable list with two groups, each led by a select-all row.
 * Checked entries are kept in Global.ignoredApps and saved as one delimited preference string. The
 * app lists live in Global; when they are not ready, onResume schedules a background load through
 * LoadTaskStarter, and setupList builds the adapter and wires the click listeners. onPause
 * snapshots the screen, which onDestroyView sets as the background, and may discard the lists.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.Main;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.adapter.IgnoreListAdapter;
import com.gallenix.nine.memory.reboot.free.tasks.InstalledAppsTask;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class IgnoreFragment extends Fragment {
	/**
	 * Set only when setupList finishes without throwing; onResume builds the list only while this
	 * is false.
	 */
	private boolean initialized = false;
	private Bitmap backgroundBitmap;
	/**
	 * Written by LoadTaskStarter, which reads its status so it does not start a second run.
	 */
	InstalledAppsTask loadTask;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ignore, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Every other case, including lists that are present but already set up, posts a load
		// attempt 500 ms later.
		if (Global.systemApps != null && Global.userApps != null && !initialized) {
			setupList();
		} else {
			getView().postDelayed(new LoadTaskStarter(this), 500);
		}
	}

	
	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		try {
			// The shadow is hidden during capture so the snapshot leaves it out, then shown again;
			// a failed capture leaves backgroundBitmap null.
			ImageView shadow = (ImageView)getView().findViewById(R.id.fragment_active_top_layout_shadow);
			shadow.setVisibility(View.INVISIBLE);
			backgroundBitmap = captureView(getView());
			shadow.setVisibility(View.VISIBLE);
		}
		catch(Exception e1) {
			backgroundBitmap = null;
		}
		
		super.onPause();
		
		// Unless activeFragment is 2, the app lists are dropped and an empty adapter is set, so
		// the next onResume() call starts a fresh load instead of reusing them.
		if (Main.activeFragment != 2) {
			if (Global.systemApps != null && Global.userApps != null) {
				Global.systemApps.clear();
				Global.userApps.clear();
				getListView().setAdapter(new IgnoreListAdapter(getActivity().getLayoutInflater(), getActivity().getPackageManager(), getActivity()));
			}
			Global.systemApps = null;
			Global.userApps = null;
		}
	}
	
	
	public void setupList() {
		try {
			getListView().setAdapter(new IgnoreListAdapter(getActivity().getLayoutInflater(), getActivity().getPackageManager(), getActivity()));
			// Every group is expanded, and IgnoreGroupClickListener consumes group taps, so groups
			// stay open.
			for(int i = 0; i < getListAdapter().getGroupCount(); i++) {
				getListView().expandGroup(i);
				getListView().expandGroup(i);
			}
			
			getListView().setOnGroupClickListener(new IgnoreGroupClickListener(this));
			getListView().setOnChildClickListener(new IgnoreChildClickListener(this));
			
			ImageView backIcon = (ImageView)getView().findViewById(R.id.fragment_active_top_layout_icon);
			backIcon.setOnClickListener(new BackClickListener(this));

			ImageView helpBt = (ImageView)getView().findViewById(R.id.fragment_active_help_bt);
			helpBt.setOnClickListener(new IgnoreHelpClickListener(this));
			
			// Any exception, such as a detached activity or a missing view, skips the remaining
			// steps and leaves initialized false, so a later onResume can try again.
			initialized = true;
		}
		catch(Exception e1) {
		}
	}
	
	
	final void saveExcludeList() {
		// Each name is followed by a semicolon, so the list [a, b] is stored as "a;b;".
		StringBuilder builder = new StringBuilder();
		
		for(String appName : (ArrayList<String>) Global.ignoredApps) {
			builder.append(appName).append(";");
		}
		
		SharedPreferences settings = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString("excludeList", builder.toString());
		
		// commit writes synchronously, so the list is stored before the click handler returns.
		editor.commit();
	}

	private ExpandableListView getListView() {
		// Looks the list up on each call; getView() is null before onCreateView returns or after
		// the view is destroyed.
		return ((ExpandableListView)getView().findViewById(android.R.id.list));
	}

	private ExpandableListAdapter getListAdapter() {
		return getListView().getExpandableListAdapter();
	}

	private Bitmap captureView(View view) {
	    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    view.layout(0, 0, view.getWidth(), view.getHeight());
	    view.draw(canvas);
	    return bitmap;
	}
	
	
	// Sets every child of group 0 (userGroup) or group 1; child 0 toggles the whole group
	void setGroupChecked(boolean userGroup, boolean checked) {
		IgnoreListAdapter adapter = (IgnoreListAdapter)getListAdapter();
		
		if (userGroup) {
			
			int count = adapter.getChildrenCount(0);
			
			// Child 0 is the select-all row, so in group 0 child i maps to ignoredStates index i −
			// 1.
			for(int i = 1; i < count; i++) {
				adapter.ignoredStates.set(i - 1, checked);
				
				String app = adapter.getChildName(0, i);
				int index = Global.ignoredApps.indexOf(app);
				
				// Adding only absent names and removing only present ones means repeating a call
				// with the same arguments changes nothing more.
				if (checked) {
					if (index == -1) {
						Global.ignoredApps.add(app);
					}
				}
				else {
					if (index != -1) {
						Global.ignoredApps.remove(index);
					}
				}
			}
			
			adapter.notifyDataSetChanged();
			
		}
		else {
			// Group 1 entries follow those of group 0 in ignoredStates. If group 0 has 5 children
			// (4 apps), the offset is 4 and child 1 of group 1 maps to index 4.
			int offset = adapter.getChildrenCount(0) - 1;
			
			int count = adapter.getChildrenCount(1);
			
			for(int i = 1; i < count; i++) {
				adapter.ignoredStates.set(offset + i - 1, checked);
				
				String process = adapter.getChildName(1, i);
				int index = Global.ignoredApps.indexOf(process);
				
				if (checked) {
					if (index == -1) {
						Global.ignoredApps.add(process);
					}
				}
				else {
					if (index != -1) {
						Global.ignoredApps.remove(index);
					}
				}
			}

			adapter.notifyDataSetChanged();
			
		}
	}
	
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroyView() {
		try {
			// Uses the snapshot taken in onPause() as the background. setBackground needs API 16
			// (JELLY_BEAN), so older versions use setBackgroundDrawable.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), backgroundBitmap);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				getView().findViewById(R.id.fragment_root).setBackground(drawable);
			}
			else {
				getView().findViewById(R.id.fragment_root).setBackgroundDrawable(drawable);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroyView();
	}
}
