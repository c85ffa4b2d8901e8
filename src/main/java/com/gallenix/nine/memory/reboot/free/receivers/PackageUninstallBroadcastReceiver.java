/*
 * Runs when a package broadcast's data names the unlocker package, and rescans the installed
 * packages for an unlocker that still carries the expected shared user id. If none is found, every
 * reboot and notify option is switched off. Each one is written both to preferences and to the
 * matching Global field, so the change takes effect in memory now and survives a restart. The
 * notification type is reset to 1, and the daily and interval alarms are cancelled.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.gallenix.nine.memory.reboot.free.Global;

import java.util.Iterator;

public class PackageUninstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        // contains matches the unlocker name anywhere in the data, such as
        // "package:com.gallenix.nine.memory.reboot.unlocker". A broadcast about any other package,
        // or one with no data, changes nothing.
        if (dataString != null && dataString.contains("com.gallenix.nine.memory.reboot.unlocker")) {
            // This is reset first so that only the scan below can turn the flag back on.
            Global.proUnlocked = false;
            Iterator it = context.getPackageManager().getInstalledPackages(0).iterator();
            while (true) {
                if (it.hasNext()) {
                    PackageInfo packageInfo = (PackageInfo) it.next();
                    // A package counts only if its name starts with the unlocker prefix and its
                    // shared user id matches, ignoring case. A package with no shared user id is
                    // skipped by the null check.
                    if (packageInfo.packageName.startsWith("com.gallenix.nine.memory.reboot.unlocker") && packageInfo.sharedUserId != null && packageInfo.sharedUserId.equalsIgnoreCase("com.gallenix.nine.memory.reboot.signature")) {
                        Global.proUnlocked = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            // Without the unlocker, all premium options are switched off
            if (!Global.proUnlocked) {
                // All premium flags are written in one editor and committed once, so the stored
                // options change together.
                SharedPreferences.Editor edit = context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
                edit.putBoolean("REBOOT_ON_MEMORY", false);
                Global.rebootOnMemory = false;
                edit.putBoolean("REBOOT_ON_LOCK", false);
                Global.rebootOnLock = false;
                edit.putBoolean("REBOOT_ON_UNLOCK", false);
                Global.rebootOnUnlock = false;
                edit.putBoolean("REBOOT_ON_DAILY", false);
                Global.rebootOnDaily = false;
                edit.putBoolean("REBOOT_ON_INTERVAL", false);
                Global.rebootOnInterval = false;
                edit.putBoolean("NOTIFY_ON_MEMORY", false);
                Global.notifyOnMemory = false;
                edit.putBoolean("NOTIFY_ON_LOCK", false);
                Global.notifyOnLock = false;
                edit.putBoolean("NOTIFY_ON_UNLOCK", false);
                Global.notifyOnUnlock = false;
                edit.putBoolean("NOTIFY_ON_DAILY", false);
                Global.notifyOnDaily = false;
                edit.putBoolean("NOTIFY_ON_INTERVAL", false);
                Global.notifyOnInterval = false;
                // In RebootWidgetReceiver, type 1 selects the toast. NOTIFICATION_ENABLED is also
                // cleared just below.
                edit.putInt("NOTIFICATION_TYPE", 1);
                Global.notificationType = 1;
                edit.putBoolean("NOTIFICATION_SOUND", false);
                Global.notificationSound = false;
                edit.putBoolean("NOTIFICATION_ENABLED", false);
                Global.notificationEnabled = false;
                edit.commit();
                // Each alarm is cancelled by rebuilding a PendingIntent with request code 0 and
                // the same action string. AlarmManager matches on these, so they must equal the
                // ones used when the alarms were scheduled.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, new Intent("com.gallenix.nine.memory.reboot.free.ACTION_DAILY"), 0);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(broadcast);
                alarmManager.cancel(PendingIntent.getBroadcast(context, 0, new Intent("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL"), 0));
            }
        }
    }
}
