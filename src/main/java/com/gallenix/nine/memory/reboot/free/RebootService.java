/*
 * Runs as a sticky background service that loads the reboot and notification settings into Global,
 * schedules repeating alarm broadcasts and keeps the home-screen memory widget current. onCreate
 * reads preferences, arms the measurement alarm, reads total memory, registers a
 * MemoryCleanReceiver for screen, unlock and the app's memory, daily and interval actions, draws
 * the widget once, then starts a worker thread. That thread wakes every three seconds, recomputes
 * used memory, redraws the widget and broadcasts the memory action when reboot-on-memory is on and
 * usage exceeds the threshold. totalMemory must be read before any percentage is computed, since
 * each one divides by it.
 */
package com.gallenix.nine.memory.reboot.free;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.gallenix.nine.memory.reboot.free.receivers.MemoryCleanReceiver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class RebootService extends Service implements Runnable {

    /**
     * Created in onCreate and kept registered for the life of the service; onDestroy unregisters
     * and clears it.
     */
    private MemoryCleanReceiver receiver = null;
    /**
     * Prevents registering the receiver twice and unregistering one that was never registered.
     */
    private boolean receiverRegistered = false;
    /**
     * Worker running run(); it is created and started only when none exists yet.
     */
    private Thread thread;
    /**
     * Volatile, so the worker thread sees the true value set by onDestroy on the main thread and
     * leaves its loop after the current sleep.
     */
    private volatile boolean stopped;
    /**
     * Total RAM in bytes. The value -1 means it is unknown, and the worker loop then skips all
     * widget and threshold work.
     */
    private long totalMemory = -1;
    /**
     * This app's widget provider, found in onCreate. It stays null when no matching provider
     * exists, which turns off widget drawing.
     */
    private ComponentName widgetComponent;


    /**
     * START_STICKY asks the system to recreate the service after it is killed, which runs onCreate
     * again with its settings load and alarm setup.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences prefs = getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        // Copies each stored setting into Global so the receiver and worker loop can read them
        // without touching preferences. A default applies when a key was never saved, for example
        // an 85% memory threshold.
        Global.rebootOnMemory = prefs.getBoolean("REBOOT_ON_MEMORY", false);
        Global.rebootOnLock = prefs.getBoolean("REBOOT_ON_LOCK", false);
        Global.rebootOnUnlock = prefs.getBoolean("REBOOT_ON_UNLOCK", false);
        Global.rebootOnDaily = prefs.getBoolean("REBOOT_ON_DAILY", false);
        Global.rebootOnInterval = prefs.getBoolean("REBOOT_ON_INTERVAL", false);
        Global.notifyOnMemory = prefs.getBoolean("NOTIFY_ON_MEMORY", false);
        Global.notifyOnLock = prefs.getBoolean("NOTIFY_ON_LOCK", false);
        Global.notifyOnUnlock = prefs.getBoolean("NOTIFY_ON_UNLOCK", false);
        Global.notifyOnDaily = prefs.getBoolean("NOTIFY_ON_DAILY", false);
        Global.notifyOnInterval = prefs.getBoolean("NOTIFY_ON_INTERVAL", false);
        Global.notificationEnabled = prefs.getBoolean("NOTIFICATION_ENABLED", false);
        // Stored as an int and narrowed to short.
        Global.notificationType = (short) prefs.getInt("NOTIFICATION_TYPE", 1);
        Global.notificationSound = prefs.getBoolean("NOTIFICATION_SOUND", false);
        Global.memoryPercentage = prefs.getInt("MEMORY_PERCENTAGE", 85);
        Global.dailyHour = prefs.getInt("DAILY_HOUR", 0);
        Global.dailyMinute = prefs.getInt("DAILY_MINUTE", 0);
        Global.intervalHour = prefs.getInt("INTERVAL_HOUR", 0);
        // Defaults give a one-minute reboot interval and a 30-second measurement period.
        Global.intervalMinute = prefs.getInt("INTERVAL_MINUTE", 1);
        Global.measureMinute = prefs.getInt("MEASURE_MINUTE", 0);
        Global.measureSecond = prefs.getInt("MEASURE_SECOND", 30);
        // measureCount is read from the long stored under last_app; a value of 0 makes
        // scheduleMeasurement fire its first alarm two seconds from now.
        Global.measureCount = prefs.getLong("last_app", 0);

        // Arms the repeating measurement alarm using the period just loaded into Global.
        scheduleMeasurement();

        // Must run before the widget is drawn below, because computeUsedPercent divides by
        // totalMemory.
        readTotalMemory();

        // Reuses an existing receiver, so a repeated call keeps the one already registered.
        if (receiver == null)
            receiver = new MemoryCleanReceiver();

        if (!receiverRegistered)
            registerActions();

        AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());

        // Reset so that a provider found on an earlier start is not carried over.
        widgetComponent = null;

        // find this app's own widget provider by its label
        List<AppWidgetProviderInfo> list = manager.getInstalledProviders();
        // Only providers from this package are considered. If several match, the last one whose
        // label contains the app name wins.
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).provider.getPackageName().equals(getPackageName())) {
                // Below API 21 the label field is read directly; from 21 on, the label is loaded
                // through the package manager.
                if (android.os.Build.VERSION.SDK_INT < 21) {
                    if (list.get(i).label.contains(getString(R.string.app_name)))
                        widgetComponent = list.get(i).provider;
                } else {
                    if (list.get(i).loadLabel(getPackageManager()).contains(getString(R.string.app_name)))
                        widgetComponent = list.get(i).provider;
                }
            }

        // With no matching provider or no placed widgets, this first draw is skipped; the worker
        // loop repeats the same checks every cycle.
        if (widgetComponent != null) {
            int[] ids = manager.getAppWidgetIds(widgetComponent);

            if (ids.length > 0) {
                RemoteViews views = null;
                // Schemes 0 to 3 use their layout directly. Schemes 4 to 7 also need their stored
                // ownership flag; without it the scheme is reset to 0 in Global and in
                // preferences, and the scheme-0 layout is used.
                switch (Global.colorScheme) {
                    case 0:
                        views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                        break;
                    case 1:
                        views = new RemoteViews(getPackageName(), R.layout.b_widget_layout);
                        break;
                    case 2:
                        views = new RemoteViews(getPackageName(), R.layout.w_v_widget_layout);
                        break;
                    case 3:
                        views = new RemoteViews(getPackageName(), R.layout.b_v_widget_layout);
                        break;
                    case 4:
                        if ((prefs.getBoolean("color_scheme_white_blue", false))) {
                            views = new RemoteViews(getPackageName(), R.layout.w_bl_widget_layout);
                        } else {
                            Global.colorScheme = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("color_scheme", 0);
                            editor.commit();
                            views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                        }
                        break;
                    case 5:
                        if ((prefs.getBoolean("color_scheme_black_blue", false))) {
                            views = new RemoteViews(getPackageName(), R.layout.b_bl_widget_layout);
                        } else {
                            Global.colorScheme = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("color_scheme", 0);
                            editor.commit();
                            views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                        }
                        break;
                    case 6:
                        if ((prefs.getBoolean("color_scheme_white_green", false))) {
                            views = new RemoteViews(getPackageName(), R.layout.w_g_widget_layout);
                        } else {
                            Global.colorScheme = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("color_scheme", 0);
                            editor.commit();
                            views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                        }
                        break;
                    case 7:
                        if ((prefs.getBoolean("color_scheme_black_green", false))) {
                            views = new RemoteViews(getPackageName(), R.layout.b_g_widget_layout);
                        } else {
                            Global.colorScheme = 0;
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putInt("color_scheme", 0);
                            editor.commit();
                            views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                        }
                        break;
                }

                // Example: with 2,000,000,000 bytes total and 500,000,000 available, used is 100 -
                // 25 = 75.0%.
                float percent = computeUsedPercent();

                // Formatted with the default locale, so the decimal separator may be a comma; the
                // size strings below are pinned to Locale.US.
                String valueString = String.format("%.1f", percent);

                views.setTextViewText(R.id.widget_textview, valueString);

                // Sizes use decimal units, 1 GB = 1,000,000,000 bytes. For example, 750,000,000
                // bytes gives 0.75, which is below 1 and shows as 750MB, while 2,000,000,000 shows
                // as 2.00GB.
                float totalGB = ((float) totalMemory / 1000000000);

                if (totalGB < 1) {
                    int valueMB = (int) (totalGB * 1000);
                    valueString = String.format(Locale.US, "%d%s", valueMB, "MB");
                } else {
                    valueString = String.format(Locale.US, "%.2f%s", totalGB, "GB");
                }

                views.setTextViewText(R.id.widget_total_mem_textview, valueString);

                // Used size is total times the used fraction; at 75% of 2,000,000,000 bytes it is
                // 1.50, shown as 1.50GB.
                float usedGB = ((float) totalMemory / 1000000000) * (percent / 100);

                if (usedGB < 1) {
                    int valueMB = (int) (usedGB * 1000);
                    valueString = String.format(Locale.US, "%d%s", valueMB, "MB");
                } else {
                    valueString = String.format(Locale.US, "%.2f%s", usedGB, "GB");
                }

                views.setTextViewText(R.id.widget_used_mem_textview, valueString);

                // The bar's maximum is 100 and the percentage is truncated, so 75.9 shows as 75.
                views.setProgressBar(R.id.widget_progress_bar, 100, (int) percent, false);

                // Tapping the bar sends the notification-touched broadcast, and the image button
                // sends the reboot-press broadcast. Both use request code 0, but their actions
                // differ, so they resolve to separate PendingIntents.
                views.setOnClickPendingIntent(R.id.widget_progress_bar, PendingIntent.getBroadcast(this, 0, new Intent("com.gallenix.nine.memory.reboot.free.NOTIFICATION_TOUCHED_INTENT"), 0));

                views.setOnClickPendingIntent(R.id.widget_image_button, PendingIntent.getBroadcast(this, 0, new Intent("com.gallenix.nine.memory.reboot.free.ACTION_REBOOT_PRESS"), 0));

                // Updates every placed instance at once, by component rather than by id.
                manager.updateAppWidget(widgetComponent, views);
            }
        }

        // Cleared before the thread starts so that run() enters its loop.
        stopped = false;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Arms a repeating RTC_WAKEUP alarm that broadcasts the measurement action every measureMinute
     * minutes plus measureSecond seconds; 1 min 30 s gives 90,000 ms. Each call builds the same
     * PendingIntent, so a new call replaces the earlier alarm rather than adding another.
     */
    public void scheduleMeasurement() {
        SharedPreferences settings = getSharedPreferences("MY_REBOOT_PREFERENCES", MODE_PRIVATE);

        long delay = Global.measureMinute * 60 * 1000 + Global.measureSecond * 1000;
        // A stored NEXT_MEASURE_TIME is used if present; otherwise the first firing is one period
        // from now, unless the override below applies.
        long firstTime = settings.getLong("NEXT_MEASURE_TIME", System.currentTimeMillis() + delay);

        // With measureCount at 0, the first measurement is forced to two seconds from now,
        // overriding any stored time.
        if (Global.measureCount == 0)
            firstTime = System.currentTimeMillis() + 2000;

        PendingIntent intent = PendingIntent.getBroadcast(this, 0,
                new Intent("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY_MEASUREMENT"), 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, delay, intent);
    }

    /**
     * Registers the receiver for screen-off, user-present and the app's memory, daily and interval
     * actions. It then arms the daily and interval reboot alarms, each only when enabled. The flag
     * is set first so that later onCreate calls skip registration.
     */
    private void registerActions() {
        receiverRegistered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY");
        filter.addAction("com.gallenix.nine.memory.reboot.free.ACTION_DAILY");
        filter.addAction("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL");

        registerReceiver(receiver, filter);

        if (Global.rebootOnDaily) {
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0,
                    new Intent("com.gallenix.nine.memory.reboot.free.ACTION_DAILY"), 0);
            // Only hour and minute are set, so seconds and milliseconds keep their current values.
            // Example: a daily time of 03:00 with now at 10:15 starts at today's 03:00 plus 24
            // hours.
            Calendar now = Calendar.getInstance();
            Calendar dailyTime = Calendar.getInstance();
            dailyTime.set(Calendar.HOUR_OF_DAY, Global.dailyHour);
            dailyTime.set(Calendar.MINUTE, Global.dailyMinute);
            // if today's time has already passed, start tomorrow
            long firstTime;
            if (now.before(dailyTime))
                firstTime = dailyTime.getTimeInMillis();
            else
                firstTime = dailyTime.getTimeInMillis() + 24 * 60 * 60000L;
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Cancelling first removes any alarm with the same PendingIntent before the new
            // schedule is set.
            manager.cancel(pintent);
            manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, AlarmManager.INTERVAL_DAY,
                    pintent);
        }

        if (Global.rebootOnInterval) {
            PendingIntent pintent = PendingIntent.getBroadcast(this, 0,
                    new Intent("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL"), 0);
            // The period is intervalHour hours plus intervalMinute minutes; 1 h 30 min gives
            // 5,400,000 ms. The first firing comes one full period from now, not immediately.
            long delay = Global.intervalHour * 60 * 60 * 1000 + Global.intervalMinute * 60 * 1000;
            long firstTime = System.currentTimeMillis() + delay;
            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            manager.cancel(pintent);
            manager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, delay, pintent);
        }

    }

    /**
     * Returns null, so clients cannot bind; RebootWidgetProvider starts the service with
     * startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Tells the worker loop to end; it exits after its current sleep, up to three seconds
        // later.
        stopped = true;

        if (receiverRegistered) {
            receiverRegistered = false;
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // printed instead of interrupting the destroy.
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        receiver = null;
    }

    /**
     * Worker loop. Every three seconds, if total memory is known, it redraws any placed widget
     * with current usage and checks the reboot-on-memory threshold. An exception in a cycle,
     * including an interrupted sleep, is printed, and the loop continues until stopped is set.
     */
    @Override
    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(3000);

                if (totalMemory != -1) {
                    // -1 means not measured yet in this round
                    float percent = -1;

                    AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());

                    if (widgetComponent != null) {
                        int[] ids = manager.getAppWidgetIds(widgetComponent);

                        if (ids.length > 0) {
                            percent = computeUsedPercent();

                            RemoteViews views = null;

                            // Here each scheme number maps straight to its layout, with no
                            // purchase-flag check.
                            switch (Global.colorScheme) {
                                case 0:
                                    views = new RemoteViews(getPackageName(), R.layout.w_widget_layout);
                                    break;
                                case 1:
                                    views = new RemoteViews(getPackageName(), R.layout.b_widget_layout);
                                    break;
                                case 2:
                                    views = new RemoteViews(getPackageName(), R.layout.w_v_widget_layout);
                                    break;
                                case 3:
                                    views = new RemoteViews(getPackageName(), R.layout.b_v_widget_layout);
                                    break;
                                case 4:
                                    views = new RemoteViews(getPackageName(), R.layout.w_bl_widget_layout);
                                    break;
                                case 5:
                                    views = new RemoteViews(getPackageName(), R.layout.b_bl_widget_layout);
                                    break;
                                case 6:
                                    views = new RemoteViews(getPackageName(), R.layout.w_g_widget_layout);
                                    break;
                                case 7:
                                    views = new RemoteViews(getPackageName(), R.layout.b_g_widget_layout);
                                    break;
                            }

                            String valueString = String.format("%.1f", percent);

                            views.setTextViewText(R.id.widget_textview, valueString);

                            float totalGB = ((float) totalMemory / 1000000000);

                            if (totalGB < 1) {
                                int valueMB = (int) (totalGB * 1000);
                                valueString = String.format(Locale.US, "%d%s", valueMB, "MB");
                            } else {
                                valueString = String.format(Locale.US, "%.2f%s", totalGB, "GB");
                            }

                            views.setTextViewText(R.id.widget_total_mem_textview, valueString);

                            float usedGB = ((float) totalMemory / 1000000000) * (percent / 100);

                            if (usedGB < 1) {
                                int valueMB = (int) (usedGB * 1000);
                                valueString = String.format(Locale.US, "%d%s", valueMB, "MB");
                            } else {
                                valueString = String.format(Locale.US, "%.2f%s", usedGB, "GB");
                            }

                            views.setTextViewText(R.id.widget_used_mem_textview, valueString);

                            views.setProgressBar(R.id.widget_progress_bar, 100, (int) percent, false);

                            views.setOnClickPendingIntent(R.id.widget_progress_bar, PendingIntent.getBroadcast(this, 0, new Intent("com.gallenix.nine.memory.reboot.free.NOTIFICATION_TOUCHED_INTENT"), 0));

                            views.setOnClickPendingIntent(R.id.widget_image_button, PendingIntent.getBroadcast(this, 0, new Intent("com.gallenix.nine.memory.reboot.free.ACTION_REBOOT_PRESS"), 0));

                            manager.updateAppWidget(widgetComponent, views);
                        }
                    }

                    // The percentage is computed here only if the widget step did not already do
                    // it, so each cycle queries memory at most once.
                    if (Global.rebootOnMemory) {
                        if (percent == -1)
                            percent = computeUsedPercent();
                        // The comparison is strictly greater: with the default threshold of 85,
                        // 85.0% does not trigger but 85.1% does. The broadcast is sent again every
                        // cycle while usage stays above the threshold.
                        if (percent > Global.memoryPercentage) {
                            Intent i = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY");
                            sendBroadcast(i);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns used memory as 100 minus available memory as a share of totalMemory. availMem is
     * read fresh on every call.
     */
    private float computeUsedPercent() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return 100 - (((float) memoryInfo.availMem / (float) totalMemory) * 100);
    }

    /**
     * Sets totalMemory in bytes, from MemoryInfo.totalMem on API 16 and later and otherwise from
     * the first line of /proc/meminfo. Example: "MemTotal: 2048000 kB" splits into three tokens
     * and gives 2048000 * 1024 = 2,097,152,000 bytes. A read failure sets -1, which keeps the
     * worker loop idle.
     */
    public void readTotalMemory() {
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            totalMemory = memoryInfo.totalMem;
        } else {
            try {
                FileReader fstream = new FileReader("/proc/meminfo");
                BufferedReader in = new BufferedReader(fstream, 8192);

                // first line is "MemTotal: <kB> kB"
                String line = in.readLine();
                String[] values = line.split("\\s+");
                totalMemory = (Long.valueOf(values[1])) * 1024;

                in.close();
            } catch (IOException e) {
                totalMemory = -1;
            }
        }
    }

}
