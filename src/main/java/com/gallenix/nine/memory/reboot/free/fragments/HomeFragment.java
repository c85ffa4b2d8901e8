/*
 * Shows device memory use. A portrait layout has a progress wheel, an average wheel, memory texts
 * and a reboot button. A landscape layout, detected by the presence of the landscape graph view,
 * shows only the graph and the process count. onResume loads measures and registers
 * GraphUpdateReceiver with LocalBroadcastManager. It then starts one background poll thread,
 * MemoryPollRunnable or ProcessCountRunnable, which reads memory each second and posts UI updates
 * until the stopped flag is set. A reboot tap stops polling, frees memory and schedules
 * refreshProgress, which steps the wheel down through ProgressAnimator posts and fades the old arc
 * through ProgressFinisher before polling resumes.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.receivers.GraphUpdateReceiver;
import com.gallenix.nine.memory.reboot.free.utils.GraphView;
import com.gallenix.nine.memory.reboot.free.utils.MemoryUtils;
import com.gallenix.nine.memory.reboot.free.utils.ProgressWheel;
import com.gallenix.nine.memory.reboot.free.utils.ProgressWheelAverage;

import java.util.ArrayList;
import java.util.Locale;

public class HomeFragment extends GraphFragment {
	/**
	 * progressWheel, percentText, usedMemText and averageWheel are bound only by bindViews on the
	 * portrait path; the landscape path never reads them.
	 */
	ProgressWheel progressWheel;
	TextView percentText;
	private TextView totalMemText;
	TextView usedMemText;
	private TextView averageMemText;
	ProgressWheelAverage averageWheel;
	/**
	 * Average usage in degrees of the wheel, 0 to 360; 50% gives 180.
	 */
	private int currentAngle;
	TextView activeCountText;
	/**
	 * Starts true; the poll loops keep running only while it is false.
	 */
	boolean stopped = true;
	/**
	 * Non-null once startPolling or startLandscapePolling has created a thread since the last
	 * stopPolling, which keeps a second thread from starting.
	 */
	private Thread pollThread;
	private boolean landscape = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currentAngle = 0;
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The landscape graph view is found only in the landscape layout, so its presence selects
		// the landscape path.
		graph = (GraphView) view.findViewById(R.id.fragment_home_graphview_landscape);
		if (graph != null) {
			landscape = true;
			loadLastGraph();
			graph.setUpdateFragment(this);
			if (graphUpdateReceiver == null) {
				graphUpdateReceiver = new GraphUpdateReceiver(this);
			}
			activeCountText = (TextView) view.findViewById(R.id.fragment_active_top_layout_textview);
			// The count appears right away instead of waiting for the first poll pass.
			activeCountText.setText(String.valueOf(countRunningProcesses()));
		}
		setUpBackgrounds(view);
		if (!landscape) {
			loadLastGraph();
			bindViews(view);
			// -1 means total memory is not read yet; if a second read still leaves -1, the
			// activity shows a toast and finishes.
			if (Global.totalMemory == -1) {
				MemoryUtils.readTotalMemory(getActivity());
			}
			if (Global.totalMemory == -1) { //totalMemory still -1, error reading
				Toast.makeText(getActivity(), "Error reading device total memory. Please try again!", Toast.LENGTH_SHORT).show();
				getActivity().finish();
			} else {
				loadExcludeList();
				layoutRebootBackground(view);
				bindRebootButton(view);
			}
		}
	}

	/**
	 * Applies theme colors by looking up resource ids through Global.getColorResourceId, keyed by
	 * view id; the portrait-only views are styled only when landscape is false.
	 */
	private void setUpBackgrounds(View view) {
		((LinearLayout) view.findViewById(R.id.fragment_home_top_active_layout)).setBackgroundResource(
				Global.getColorResourceId(R.id.top_layout_button_background, getActivity()));
		((ImageView) view.findViewById(R.id.fragment_home_graph_view_shadow)).setImageResource(
				Global.getColorResourceId(R.id.fragment_home_graph_view_shadow, getActivity()));
		if (!landscape) {
			((ImageView) view.findViewById(R.id.fragment_home_reboot_bt))
			.setImageResource(Global.getColorResourceId(R.id.fragment_home_reboot_bt, getActivity()));
			((ImageView) view.findViewById(R.id.fragment_home_bottom_layout_shadow)).setImageResource(
					Global.getColorResourceId(R.id.fragment_home_bottom_layout_shadow, getActivity())); 
			((ProgressWheel) view.findViewById(R.id.fragment_home_progress_wheel)).setRimColor(getResources().getColor(
					Global.getColorResourceId(R.id.fragment_home_progress_wheel, getActivity())));
			// This runs before bindViews, so the average wheel is looked up locally here rather
			// than through the field.
			ProgressWheelAverage averageWheel = ((ProgressWheelAverage) view.findViewById(R.id.fragment_home_progress_wheel_average));
			averageWheel.setBackgroundStartColor(getResources().getColor(Global.getColorResourceId(R.id.progress_wheel_average_start_color, getActivity())));
			averageWheel.setBackgroundEndColor(getResources().getColor(Global.getColorResourceId(R.id.progress_wheel_average_end_color, getActivity())));
			averageWheel.setBackColor(getResources().getColor(Global.getColorResourceId(R.id.progress_wheel_average_back_color, getActivity())));
			averageWheel.setFrontColor(getResources().getColor(Global.getColorResourceId(R.id.progress_wheel_average_front_color, getActivity())));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Measures are loaded before the receiver is registered and polling starts.
		loadNewMeasures();
		// loaded keeps the receiver registered at most once. onPause() unregisters it and clears the
		// flag.
		if (!loaded) {
			android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
			.registerReceiver(graphUpdateReceiver, graphUpdateReceiver.getIntentFilter());
			loaded = true;
		}

		if (!landscape) {
			startPolling();
		} else {
			startLandscapePolling();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (loaded) {
			android.support.v4.content.LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(graphUpdateReceiver);
			loaded = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Polling stops in onStop rather than onPause, so it keeps running while the fragment is
		// paused but still visible.
		stopPolling();
	}

	/**
	 * Polling stops first so the poll thread stops setting the wheel during the animation.
	 * saveOldProgress keeps the current arc for the fade, and refreshProgress reads the new level
	 * 250 ms after memory is freed.
	 */
	public void onRebootClicked(View v) {
		stopPolling();
		progressWheel.saveOldProgress();
		MemoryUtils.freeMemory(getActivity());
		v.postDelayed(new RefreshRunnable(this), 250);
	}

	private void bindViews(View view) {
		progressWheel = (ProgressWheel) view.findViewById(R.id.fragment_home_progress_wheel);
		percentText = (TextView) view.findViewById(R.id.fragment_home_mem_percentage_textview);
		totalMemText = (TextView) view.findViewById(R.id.fragment_home_bottom_total_mem_textview);
		usedMemText = (TextView) view.findViewById(R.id.fragment_home_bottom_used_mem_textview);
		averageMemText = (TextView) view.findViewById(R.id.fragment_home_bottom_average_mem_textview);
		averageWheel = (ProgressWheelAverage) view.findViewById(R.id.fragment_home_progress_wheel_average);
		activeCountText = (TextView) view.findViewById(R.id.fragment_active_top_layout_textview);
		graph = (GraphView) view.findViewById(R.id.fragment_home_graphview);
		graph.setUpdateFragment(this);
		if (graphUpdateReceiver == null) {
			graphUpdateReceiver = new GraphUpdateReceiver(this);
		}
	}

	/**
	 * Clears stopped before the null check, so a thread that has not yet left its loop keeps
	 * running.
	 */
	private void startPolling() {
		stopped = false;
		if (pollThread == null) {
			pollThread = new Thread(new MemoryPollRunnable(this));
			pollThread.start();
		}
	}
	
	private void startLandscapePolling() {
		stopped = false;
		if (pollThread == null) {
			pollThread = new Thread(new ProcessCountRunnable(this));
			pollThread.start();
		}
	}

	/**
	 * The thread is not interrupted; it leaves its loop when it next checks stopped after its
	 * current sleep. Clearing pollThread lets the next start create a new thread.
	 */
	private void stopPolling() {
		stopped = true;
		pollThread = null;
	}

	/**
	 * Converts percent to wheel degrees: 75% gives 270. A result of -1 restarts polling with no
	 * animation.
	 */
	final void refreshProgress() {
		float newProgress = readMemoryPercent();
		if (newProgress == -1) {
			startPolling();
		} else {
			animateProgressTo((int) (newProgress * 360 / 100));
		}
	}

	/**
	 * Forms a loop with ProgressAnimator: each posted step lowers the wheel and calls back here,
	 * every 10 ms, while the wheel is above the target. Once it reaches or passes the target, the
	 * fade finishes and polling restarts.
	 */
	void animateProgressTo(int progress) {
		if (progressWheel.getProgress() > progress) { //animate
			progressWheel.postDelayed(new ProgressAnimator(this, progress), 10);
		} else { //finish animation
			finishAnimation();
			startPolling(); 
		}
	}

	/**
	 * Reposts itself through ProgressFinisher every 100 ms, fading the old arc each time until its
	 * alpha reaches 0, then saves the current progress as the old one.
	 */
	final void finishAnimation() {
		if (progressWheel.getOldProgressAlpha() > 0) { //not yet finished, keep drawing
			progressWheel.fadeOldProgress();
			progressWheel.postDelayed(new ProgressFinisher(this), 100);
		} else { //finished animating
			progressWheel.saveOldProgress();
		}
	}
	
    /**
     * 62.5 shows "62.5%" and sets the average wheel to 225 degrees.
     */
    private void showPercent(float percent) {
        averageMemText.setText(String.format(Locale.US, "%.1f%c", percent, '%'));
        currentAngle = (int)(360f * (percent / 100f));
        averageWheel.setProgress(currentAngle);
    }

	/**
	 * totalMemory is in bytes and is divided by 1e9: 768,000,000 shows "768MB" and 3,000,000,000
	 * shows "3.00GB". Progress is reset to 0 and the reboot background is sized to a square.
	 */
	private void layoutRebootBackground(View view) {

		//fill in total hardware mem
		float totalMem = Global.totalMemory / 1E09F;
		String totalMemText; 
		if (totalMem < 1f) {
			totalMem *= 1000;
			totalMemText = String.format(Locale.US, "%d%s", (int) totalMem, "MB");
		} else {
			totalMemText = String.format(Locale.US, "%.2f%s", totalMem, "GB");
		}
		this.totalMemText.setText(totalMemText);
		progressWheel.setOldProgress(0);
		progressWheel.setProgress(0);

		//calculate wheel size (83% of smaller screen dimension)
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int smaller = (metrics.widthPixels > metrics.heightPixels) ?
				metrics.heightPixels : metrics.widthPixels;
				// The compound assignment truncates back to int: a 1080x1920 screen gives 1080 *
				// 0.83 = 896.4, so 896.
				smaller *= 0.83f;

				//set the wheel size
				RelativeLayout rebootBackground = (RelativeLayout) view.findViewById(R.id.fragment_home_reboot_bg);
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rebootBackground.getLayoutParams();
				layout.width = smaller;
				layout.height = layout.width;
				rebootBackground.setLayoutParams(layout);
	}

	private void bindRebootButton(View view) {
		ImageView reboot = (ImageView) view.findViewById(R.id.fragment_home_reboot_bt);
		reboot.setOnClickListener(new RebootClickListener(this));
	}
	
	@Override
    public void loadMeasures() {
		super.loadMeasures();
		// currentAngle is updated even in landscape, but the average text and wheel are shown only
		// in portrait with a non-zero average.
		float graphAverage = graph.getGraphAverage();
		currentAngle = (int)(360f * graphAverage / 100f);
		if (!landscape && graphAverage != 0) {
			showPercent(graphAverage);
		}
    }
	
	@Override
    public void loadNewMeasures() {
		super.loadNewMeasures();
		if (!landscape) {
			// Unlike loadMeasures, a zero average is also shown here.
			showPercent(graph.getGraphAverage());
		}
    }

	/**
	 * Also stores used bytes (total minus available) in Global.usedMemory for PollUiUpdater.
	 * Example: total 2,000,000,000 and available 500,000,000 give 1,500,000,000 used and 75%.
	 */
	final float readMemoryPercent() {
		// Reset first so the field starts from 0 on each read.
		Global.usedMemory = 0;
		Context context = getActivity();
		// Poll threads call this too, so when getActivity() returns null the app context is used instead.
		if (context == null) {
			context = Global.getAppContext();
		}
		ActivityManager manager = (ActivityManager) 
				context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(mem);
		Global.usedMemory = (Global.totalMemory - mem.availMem);
		return (100f - ((float) mem.availMem / Global.totalMemory) * 100f);
	}
	
	/**
	 * Rebuilds Global.ignoredApps from the semicolon-separated "excludeList" preference, cleared
	 * first so repeated calls don't duplicate entries. "a;b;" gives [a, b] because split drops
	 * trailing empty strings, and an empty string leaves the list empty.
	 */
	private void loadExcludeList() {
		if (Global.ignoredApps == null) {
			Global.ignoredApps = new ArrayList<String>();
		}
		Global.ignoredApps.clear();
		SharedPreferences prefs = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		String excludeListString = prefs.getString("excludeList", "");
		if (excludeListString.length() == 0) { 
			return; //empty list
		}
		String [] excludeListArr = excludeListString.split(";");
		for (String s : excludeListArr) {
			Global.ignoredApps.add(s);
		}
	}

	/**
	 * Called on the UI thread by PollUiUpdater and ProcessCountUpdater, and once from
	 * onViewCreated.
	 */
	final int countRunningProcesses() {
		Context context = getActivity();
		if (context != null) {
			ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
			// Reports one less than the size of the running-process list, and 0 when getActivity() returns
			// null.
			return am.getRunningAppProcesses().size() - 1;
		}
		return 0;
	}

}
