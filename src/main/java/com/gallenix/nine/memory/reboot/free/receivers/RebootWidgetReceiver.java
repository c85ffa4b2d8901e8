/*
 * Handles the widget's reboot press by killing the background processes of running apps whose
 * label is not on the user's exclude list, then reporting roughly how much memory that freed.
 * killProcesses records the bytes in use before killing. After a half-second pause, showToast or
 * showNotification reads the figure again and shows the difference in MB. Those two depend on
 * usedMemoryBefore and closedProcesses having been filled first. The notification settings are
 * reloaded from preferences into Global on every press. Every broadcast, whether a press or not,
 * ends by starting RebootService.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.RebootService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RebootWidgetReceiver extends BroadcastReceiver {
    /**
     * Bytes in use just before killing. showToast and showNotification overwrite it with the after
     * value while computing the difference.
     */
    private long usedMemoryBefore;
    /**
     * Counts processes whose packages were queued, not the packages themselves. It appears in the
     * notification ticker.
     */
    private int closedProcesses;
    /**
     * Labels of apps that must not be killed, rebuilt from preferences by loadExcludeList on each
     * press.
     */
    private ArrayList excludeList;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        if (intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_REBOOT_PRESS")) {
            killProcesses(context);
            try {
                // The 500 ms pause gives the killed processes time to release memory before the
                // second reading.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Global.notificationEnabled = sharedPreferences.getBoolean("NOTIFICATION_ENABLED", false);
            // The stored int is narrowed to short. Only 1 (toast) and 2 (notification) produce
            // output, and any other value shows nothing.
            Global.notificationType = (short) sharedPreferences.getInt("NOTIFICATION_TYPE", 1);
            Global.notificationSound = sharedPreferences.getBoolean("NOTIFICATION_SOUND", false);
            if (Global.notificationEnabled) {
                switch (Global.notificationType) {
                    case 1:
                        showToast(context);
                        break;
                    case 2:
                        showNotification(context);
                        break;
                }
            }
        }
        // Runs for every action the receiver gets, not only the reboot press.
        context.startService(new Intent(context, RebootService.class));
    }

    private void killProcesses(Context context) {
        this.usedMemoryBefore = getUsedMemory(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator it = getKillablePackages(context).iterator();
        while (it.hasNext()) {
            activityManager.killBackgroundProcesses((String) it.next());
        }
    }

    private ArrayList getKillablePackages(Context context) {
        this.closedProcesses = 0;
        loadExcludeList(context);
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        ArrayList packagesToKill = new ArrayList();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // The app's own process is skipped by a case-insensitive name match, so it never kills
            // itself.
            if (!runningAppProcessInfo.processName.equalsIgnoreCase(context.getPackageName())) {
                String label;
                try {
                    // Any exception from the lookup, not only a missing package, makes the raw
                    // process name the label.
                    label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(runningAppProcessInfo.processName.split(":")[0], PackageManager.GET_META_DATA)).toString();
                } catch (Exception e) {
                    label = runningAppProcessInfo.processName;
                }
                // The exclude list is matched against the label (a secondary process, named
                // package:suffix, takes its package's), or the process name fallback, not the
                // package name.
                if (!this.excludeList.contains(label)) {
                    // Every package in the process is queued, walking from the last one. A process
                    // with an empty package list adds nothing and is not counted, and a package
                    // shared by several processes can be queued more than once.
                    int length = runningAppProcessInfo.pkgList.length;
                    if (length > 0) {
                        this.closedProcesses++;
                        while (length > 0) {
                            length--;
                            packagesToKill.add(runningAppProcessInfo.pkgList[length]);
                        }
                    }
                }
            }
        }
        return packagesToKill;
    }

    private void loadExcludeList(Context context) {
        // The list is created on first use and cleared each time, so a second press on the same
        // instance does not pile up old entries.
        if (this.excludeList == null) {
            this.excludeList = new ArrayList();
        }
        this.excludeList.clear();
        String excludeString = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).getString("excludeList", "");
        if (excludeString.length() != 0) {
            // Entries are separated by semicolons, so "Maps;Music" yields two labels. An empty
            // string leaves the list empty.
            for (String entry : excludeString.split(";")) {
                this.excludeList.add(entry);
            }
        }
    }

    private void showNotification(Context context) {
        long before = this.usedMemoryBefore;
        this.usedMemoryBefore = getUsedMemory(context);
        // Integer division by 1048576 turns bytes into whole MB. For example, 900 MB used before
        // and 850 MB after gives 50. If usage rose, the value is clamped to 0.
        long freedMb = (before - this.usedMemoryBefore) / 1048576;
        if (freedMb < 0) {
            freedMb = 0;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The previous result is cancelled and the same id 9393 is reused, so only one result
        // notification shows at a time.
        notificationManager.cancel(9393);
        // Touching the notification sends the NOTIFICATION_TOUCHED_INTENT broadcast, and
        // setAutoCancel removes the notification at the same moment.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent("com.gallenix.nine.memory.reboot.free.NOTIFICATION_TOUCHED_INTENT"), 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher)).setSmallIcon(R.drawable.ic_notification_ticker).setContentTitle(context.getString(R.string.notification_title)).setContentText(String.valueOf(context.getString(R.string.memory_freed)) + " " + freedMb + "MB").setAutoCancel(true).setContentIntent(broadcast).setTicker(String.valueOf(context.getString(R.string.notification_title)) + "\n" + context.getString(R.string.memory_freed) + " " + freedMb + "MB\n" + context.getString(R.string.processes_closed) + " " + this.closedProcesses);
        if (Global.notificationSound) {
            // The sound is addressed as an android.resource URI built from this package name and
            // the raw resource id.
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound));
        }
        notificationManager.notify(9393, builder.getNotification());
    }

    private void showToast(Context context) {
        long before = this.usedMemoryBefore;
        this.usedMemoryBefore = getUsedMemory(context);
        // Same before/after arithmetic and clamping as in showNotification.
        long freedMb = (before - this.usedMemoryBefore) / 1048576;
        if (freedMb < 0) {
            freedMb = 0;
        }
        Toast.makeText(context, String.valueOf(context.getString(R.string.memory_freed)) + " " + freedMb + "MB", Toast.LENGTH_SHORT).show();
    }

    private long getUsedMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Global.totalMemory must already hold the device total in bytes, because availMem is
        // subtracted from it rather than from MemoryInfo.totalMem.
        return Global.totalMemory - memoryInfo.availMem;
    }
}
