/*
 * Static helpers that fill Global with memory figures from ActivityManager and kill other apps'
 * background processes. readTotalMemory must run before refreshMemoryInfo, because used memory is
 * worked out by subtracting the available bytes from the stored total. freeMemory reads
 * Global.ignoredApps, so that list must be loaded and non-null before the call.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;

import com.gallenix.nine.memory.reboot.free.Global;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Memory readings and the clean shared by the screens. Readings go into Global: the device total
 * (bytes) into totalMemory, used bytes into usedMemory.
 */
public class MemoryUtils {

	/**
	 * Reads the device total as RebootService.readTotalMemory does. A failed read leaves
	 * Global.totalMemory as it was (-1 until the first success).
	 */
	public static void readTotalMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// From Jelly Bean on, MemoryInfo carries totalMem directly; older releases can only get it
		// from /proc/meminfo.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Global.totalMemory = memoryInfo.totalMem;
		} else {
			try {
				// first line is "MemTotal: <kB> kB"
				BufferedReader in = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
				String[] values = in.readLine().split("\\s+");
				in.close();
				// values[0] is the "MemTotal:" label and values[1] is the figure in kB, so 2048000
				// kB becomes 2097152000 bytes.
				Global.totalMemory = Long.parseLong(values[1]) * 1024;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores used bytes (total minus available) in Global.usedMemory; needs the total read
	 * first.
	 */
	public static void refreshMemoryInfo(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Example: a total of 2000 MB with 500 MB available gives 1500 MB used. If the total still
		// holds -1, the result is below zero.
		Global.usedMemory = Global.totalMemory - memoryInfo.availMem;
	}

	/**
	 * Kills the background processes of every running app except this one and those whose label
	 * (or process name, when the label can't be resolved) is in Global.ignoredApps, the rule
	 * MemoryCleanReceiver follows. A secondary process, named package:suffix, takes its package's
	 * label.
	 */
	public static void freeMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		String label;
		for (RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
			// Only a process named exactly after this package, in any letter case, is skipped
			// here; a name with a ":suffix" does not match.
			if (procInfo.processName.equalsIgnoreCase(context.getPackageName())) {
				continue;
			}
			try {
				// Splitting on ':' keeps the package part of a secondary process name, so a
				// "maps:sync" process is looked up as "maps" and takes that app's label.
				label = pm.getApplicationLabel(
						pm.getApplicationInfo(procInfo.processName.split(":")[0], PackageManager.GET_META_DATA)).toString();
			} catch (Exception e) {
				// When no installed package matches, the raw process name is used, so the ignore
				// list can hold process names as well.
				label = procInfo.processName;
			}
			// This is an exact string match against the stored entries, so a label that differs
			// only in letter case is still killed.
			if (!Global.ignoredApps.contains(label)) {
				// Every package that shares the process is asked to die, walking pkgList from the
				// last entry to the first.
				for (int j = procInfo.pkgList.length; j > 0; j--) {
					activityManager.killBackgroundProcesses(procInfo.pkgList[j - 1]);
				}
			}
		}
	}
}
