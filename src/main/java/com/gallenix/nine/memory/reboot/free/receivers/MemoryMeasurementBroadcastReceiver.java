/*
 * Samples how much RAM is in use when the measurement broadcast arrives, appends that share to a
 * semicolon-separated history in shared preferences, and then tells local listeners to redraw the
 * graph. recordMeasurement calls readTotalMemory first because that call fills the totalMemory
 * field that getUsedMemoryPercent divides by, so the two calls must stay in this order. Each value
 * is stored as a fraction (percent divided by 100), and a counter in Global is bumped and
 * persisted alongside it.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.gallenix.nine.memory.reboot.free.Global;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint("NewApi")
public class MemoryMeasurementBroadcastReceiver extends BroadcastReceiver {
    /**
     * Device total in bytes. It is refreshed by readTotalMemory before every measurement and set
     * to -1 when /proc/meminfo cannot be read.
     */
    private long totalMemory;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored. The graph update is sent only after recordMeasurement has
        // committed, so a listener that reloads "measures" sees the new value.
        if (intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY_MEASUREMENT")) {
            recordMeasurement(context);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(new Intent("com.gallenix.nine.memory.reboot.free.ACTION_UPDATE_GRAPH"));
        }
    }

    private void recordMeasurement(Context context) {
        String updated;
        readTotalMemory(context);
        // Example: with 2000 MB total and 500 MB available, getUsedMemoryPercent returns 100 - 25
        // = 75.0, which is stored as 0.75.
        float usage = getUsedMemoryPercent(context) / 100.0f;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        String measures = sharedPreferences.getString("measures", "");
        // The first value is written without a leading separator, so split(";") never yields an
        // empty first entry.
        if (measures.length() != 0) {
            String[] split = measures.split(";");
            // Keep at most 150 measures by dropping the oldest one
            if (split.length == 150) {
                // This drops the first value and its ';' separator; with 150 entries one
                // is removed and one appended, keeping the count at 150.
                measures = measures.substring(measures.indexOf(';') + 1);
            }
            updated = measures.concat(";" + String.valueOf(usage));
        } else {
            updated = measures.concat(String.valueOf(usage));
        }
        // The in-memory counter is incremented and its new value saved under "last_app". commit
        // writes synchronously before onReceive goes on to broadcast.
        Global.measureCount++;
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("measures", updated);
        edit.putLong("last_app", Global.measureCount);
        edit.commit();
    }

    private float getUsedMemoryPercent(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // The casts to float keep availMem / totalMemory from being truncated to 0 by long
        // division before it is scaled to a percent.
        return 100.0f - ((((float) memoryInfo.availMem) / ((float) this.totalMemory)) * 100.0f);
    }

    private void readTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // From API 16, MemoryInfo reports totalMem directly. Older devices parse the first line of
        // /proc/meminfo instead.
        if (Build.VERSION.SDK_INT >= 16) {
            this.totalMemory = memoryInfo.totalMem;
            return;
        }
        try {
            // Field 1 after splitting on whitespace is the kB figure, and multiplying by 1024
            // gives bytes, so 1900000 becomes 1945600000.
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // First line is "MemTotal: <kB> kB"
            this.totalMemory = Long.valueOf(bufferedReader.readLine().split("\\s+")[1]).longValue() * 1024;
            bufferedReader.close();
        } catch (IOException e) {
            // Only an IOException is caught here. When it happens, -1 stands as the total for this
            // measurement.
            this.totalMemory = -1L;
        }
    }
}
