/*
 * Exercises RebootService, the widget provider and the boot and package-removal receivers through
 * broadcasts and widget clicks. It checks alarms, kills, toasts, notifications and the widget's
 * drawn views. The Host shadow passes provider-wide widget updates to every widget id. The Freeing
 * shadow records each killed package and raises available memory by Freeing.freed bytes, so the
 * reported freed amount is predictable. device() sets 2000 MB total and 500 MB available, with
 * Mail, Maps and a Maps sync process running and Maps excluded. stopService() stops the service
 * thread so no round runs into the next test.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.gallenix.nine.memory.reboot.free.receivers.PackageUninstallBroadcastReceiver;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 13, 14, 16, 17, 18: service, clean triggers, widget, boot, unlocker removal, started as the system does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ServiceTest.Host.class, ServiceTest.Freeing.class})
public class ServiceTest {
    // Prefix of the app's own actions; tests build them as this plus the action name.
    static final String P = "com.gallenix.nine.memory.reboot.free.";

    /** The host redraws every widget of a provider, as the system's widget service does. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload, so the views assertWidget reads are redrawn for
            // every placed widget.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** Each kill is recorded and frees `freed` bytes. */
    @Implements(ActivityManager.class)
    public static class Freeing extends ShadowActivityManager {
        static long freed;
        static final List<String> killed = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // The base implementation still runs before the kill is recorded.
            super.killBackgroundProcesses(packageName);
            killed.add(packageName);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Read, adjust, write back: a negative freed lowers available memory, as use growing
            // during a clean would.
            getMemoryInfo(info);
            info.availMem += freed;
            setMemoryInfo(info);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<RebootService> service;
    private Device device;

    @Before
    public void device() {
        Global.colorScheme = 0;
        Global.proUnlocked = false;
        Global.measureCount = -1; // a fresh process: only Main or the service load it
        // 300 << 20 is 300 × 1,048,576 bytes, which freed(300) expects as "300MB".
        Freeing.freed = 300 << 20;
        Freeing.killed.clear();
        device = new Device(app).memory(2000 * Device.MB, 500 * Device.MB)
                .running("com.example.mail", "Mail", false).running("com.example.maps", "Maps", false)
                .process("com.example.maps:sync", "com.example.maps", false); // ignored with Maps
        // The exclusion list names Maps without a trailing ';'; the sync process belonging to Maps
        // is expected to be spared as well.
        prefs().putString("excludeList", "Maps").commit();
    }

    @After
    public void stopService() throws Exception {
        if (service == null) return;
        service.destroy();
        // The service's worker thread is read by reflection from its field named "thread".
        Thread loop = ReflectionHelpers.getField(service.get(), "thread");
        loop.interrupt(); // ends the 3 s sleep, so no round runs after the test
        loop.join();
    }

    @Test
    public void serviceLoadsSettingsSetsAlarmsDrawsWidgetAndCleansAboveThreshold() throws Exception {
        // These values give the checked alarms: measure 1 min 0 s becomes a 60000 ms interval,
        // interval 1 h 30 becomes 90 × 60000 ms, and daily 3:15 becomes 315.
        prefs().putBoolean("REBOOT_ON_MEMORY", true).putInt("MEMORY_PERCENTAGE", 77)
                .putBoolean("REBOOT_ON_DAILY", true).putInt("DAILY_HOUR", 3).putInt("DAILY_MINUTE", 15)
                .putBoolean("REBOOT_ON_INTERVAL", true).putInt("INTERVAL_HOUR", 1).putInt("INTERVAL_MINUTE", 30)
                .putInt("MEASURE_MINUTE", 1).putInt("MEASURE_SECOND", 0).commit();
        Global.colorScheme = 1;
        int widget = placeWidget();
        long now = System.currentTimeMillis();
        startService();

        assertEquals(77, Global.memoryPercentage);
        assertEquals(60000, alarm("ACTION_MEMORY_MEASUREMENT").getIntervalMs());
        // The first measurement is due about 2 s after start; the 1000 ms tolerance absorbs the
        // time startService takes.
        assertEquals(now + 2000, alarm("ACTION_MEMORY_MEASUREMENT").getTriggerAtMs(), 1000); // nothing measured yet
        Calendar daily = Calendar.getInstance();
        daily.setTimeInMillis(alarm("ACTION_DAILY").getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm("ACTION_DAILY").getIntervalMs());
        assertEquals(315, daily.get(Calendar.HOUR_OF_DAY) * 100 + daily.get(Calendar.MINUTE));
        assertEquals(90 * 60000, alarm("ACTION_INTERVAL").getIntervalMs());
        // 500 of 2000 MB available means 1.50GB used, drawn as "75.0" with the bar at 75; scheme 1
        // gives the dark background with this accent.
        assertWidget(widget, 0xFF1E1E1E, 0xFFF08A00, "75.0", "2.00GB", "1.50GB", 75);

        device.memory(2000 * Device.MB, 400 * Device.MB); // 80%, above 77%: the next round redraws and cleans
        // The service runs on a real thread, so real time must pass; then the broadcast list is
        // polled up to 30 × 100 ms.
        Thread.sleep(3000);
        for (int i = 0; i < 30 && shadowOf(app).getBroadcastIntents().isEmpty(); i++) Thread.sleep(100);
        idle();
        assertWidget(widget, 0xFF1E1E1E, 0xFFF08A00, "80.0", "2.00GB", "1.60GB", 80);
        // Above the threshold the round sends ACTION_MEMORY, and only Mail is killed because Maps
        // is excluded.
        assertEquals(P + "ACTION_MEMORY", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(List.of("com.example.mail"), Freeing.killed);
    }

    @Test
    public void dailyTriggerKillsBackgroundAppsAndNotifiesWithSound() {
        prefs().putBoolean("NOTIFY_ON_DAILY", true).putBoolean("NOTIFICATION_ENABLED", true)
                .putInt("NOTIFICATION_TYPE", 2).putBoolean("NOTIFICATION_SOUND", true).commit();
        startService();
        send(P + "ACTION_DAILY");
        assertEquals(List.of("com.example.mail"), Freeing.killed); // not this app, not the ignored Maps
        assertEquals(freed(300), notified());
        Uri sound = nm().getNotification(9393).sound; // names the app's own raw sound, which opens
        assertEquals(String.valueOf(R.raw.notification_sound), sound.getLastPathSegment());
        assertNotNull(app.getResources().openRawResource(Integer.parseInt(sound.getLastPathSegment())));
    }

    @Test
    public void eachTriggerCleansAndReportsAsItsSettingsSay() {
        prefs().putBoolean("REBOOT_ON_UNLOCK", true).putBoolean("NOTIFY_ON_UNLOCK", true).putBoolean("NOTIFY_ON_MEMORY", true)
                .putBoolean("NOTIFY_ON_LOCK", true).putBoolean("NOTIFICATION_ENABLED", true).putInt("NOTIFICATION_TYPE", 1).commit();
        startService();
        send(Intent.ACTION_SCREEN_OFF); // lock trigger off: nothing, though its notify flag is on
        // The sum is zero only if there was neither a kill nor a toast.
        assertEquals(0, Freeing.killed.size() + ShadowToast.shownToastCount());
        send(Intent.ACTION_USER_PRESENT);
        assertEquals(1, Freeing.killed.size());
        // With NOTIFICATION_TYPE 1 the result is reported as a toast.
        assertEquals(freed(300), ShadowToast.getTextOfLatestToast());
        send(P + "ACTION_INTERVAL"); // cleans, but its notify flag is off
        assertEquals(2, Freeing.killed.size());
        assertEquals(1, ShadowToast.shownToastCount());
        prefs().putInt("NOTIFICATION_TYPE", 2).commit();
        send(P + "ACTION_MEMORY");
        Notification shown = nm().getNotification(9393);
        // Type 2 without NOTIFICATION_SOUND posts a notification that has no sound.
        assertNull(shown.sound);
        prefs().putBoolean("NOTIFICATION_ENABLED", false).commit(); // cleans, reports nothing
        send(P + "ACTION_MEMORY");
        assertEquals(4, Freeing.killed.size());
        // assertSame shows the notification was not posted again while notifications were
        // disabled.
        assertSame(shown, nm().getNotification(9393));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void freedMemoryIsNeverNegative() {
        Freeing.freed = -300 << 20; // use grew while cleaning
        prefs().putBoolean("NOTIFY_ON_MEMORY", true).putBoolean("NOTIFICATION_ENABLED", true).putInt("NOTIFICATION_TYPE", 1).commit();
        startService();
        send(P + "ACTION_MEMORY");
        // The negative change is reported as 0MB.
        assertEquals(freed(0), ShadowToast.getTextOfLatestToast());
        prefs().putInt("NOTIFICATION_TYPE", 2).commit();
        // The widget's image button cleans, and under type 2 the result arrives as a notification.
        widgetView(placeWidget()).findViewById(R.id.widget_image_button).performClick();
        idle();
        assertEquals(freed(0), notified());
    }

    @Test
    public void roundsDoNothingBeforeTotalMemoryIsKnown() throws Exception {
        prefs().putBoolean("REBOOT_ON_MEMORY", true).putInt("MEMORY_PERCENTAGE", 10).commit();
        int widget = placeWidget();
        startService();
        ReflectionHelpers.setField(service.get(), "totalMemory", -1L); // as when reading the total fails
        device.memory(2000 * Device.MB, 400 * Device.MB);
        Thread.sleep(3500);
        idle();
        // The widget still shows the 75% drawn at start although use rose to 80%, and no
        // ACTION_MEMORY was sent despite the 10% threshold. Scheme 0 gives the light background.
        assertWidget(widget, 0xFFF2F2F2, 0xFFF08A00, "75.0", "2.00GB", "1.50GB", 75);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void widgetDrawsSchemeStartsServiceAndItsButtonFreesMemory() {
        prefs().putBoolean("NOTIFICATION_ENABLED", true).putInt("NOTIFICATION_TYPE", 1).commit();
        Global.colorScheme = 3;
        int id = placeWidget();
        // Before the service draws, texts are empty and the bar is 0; scheme 3 keeps the dark
        // background with a different accent.
        assertWidget(id, 0xFF1E1E1E, 0xFFAB47BC, "", "", "", 0);
        // getNextStartedService consumes the start it returns, so each check below needs a fresh
        // start.
        assertStarted();
        // Tapping the bar starts the service again but cleans nothing.
        widgetView(id).findViewById(R.id.widget_progress_bar).performClick();
        idle();
        assertStarted();
        assertEquals(0, Freeing.killed.size());
        widgetView(id).findViewById(R.id.widget_image_button).performClick();
        idle();
        assertEquals(List.of("com.example.mail"), Freeing.killed);
        assertEquals(freed(300), ShadowToast.getTextOfLatestToast());
        assertStarted();
    }

    @Test
    public void bootStartsTheService() {
        // Sent as the system would, with no target, so the receiver is reached by its manifest
        // filter.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertStarted();
    }

    @Test
    public void removingTheLastUnlockerSwitchesProOptionsOff() {
        String[] keys = {"REBOOT_ON_MEMORY", "REBOOT_ON_LOCK", "REBOOT_ON_UNLOCK", "REBOOT_ON_DAILY", "REBOOT_ON_INTERVAL",
                "NOTIFY_ON_MEMORY", "NOTIFY_ON_LOCK", "NOTIFY_ON_UNLOCK", "NOTIFY_ON_DAILY", "NOTIFY_ON_INTERVAL",
                "NOTIFICATION_ENABLED", "NOTIFICATION_SOUND"};
        SharedPreferences.Editor on = prefs().putInt("NOTIFICATION_TYPE", 2).putInt("MEMORY_PERCENTAGE", 99);
        for (String key : keys) on.putBoolean(key, true);
        on.commit();
        PackageInfo unlocker = new PackageInfo();
        unlocker.packageName = "com.gallenix.nine.memory.reboot.unlocker";
        unlocker.sharedUserId = "com.gallenix.nine.memory.reboot.signature";
        shadowOf(app.getPackageManager()).installPackage(unlocker);
        startService();

        // Another package removal while the unlocker is still installed leaves every pro option
        // on.
        removed(unlocker.packageName + ".old"); // an unlocker is still installed
        shadowOf(app.getPackageManager()).removePackage(unlocker.packageName);
        // Once the unlocker is gone, removing an unrelated package still changes nothing.
        removed("com.example.mail");
        assertTrue(Global.rebootOnDaily && Global.notificationEnabled && prefs(app).getBoolean("NOTIFY_ON_LOCK", false));
        // Three alarms: measurement, daily and interval.
        assertEquals(3, alarms().size());

        // Removing the unlocker itself, now that none is installed, turns every pro option off.
        removed(unlocker.packageName);
        for (String key : keys) assertFalse(key, prefs(app).getBoolean(key, true));
        assertEquals(1, prefs(app).getInt("NOTIFICATION_TYPE", 0));
        assertFalse(Global.rebootOnMemory || Global.rebootOnLock || Global.rebootOnUnlock || Global.rebootOnDaily
                || Global.rebootOnInterval || Global.notifyOnMemory || Global.notifyOnLock || Global.notifyOnUnlock
                || Global.notifyOnDaily || Global.notifyOnInterval || Global.notificationEnabled || Global.notificationSound);
        assertEquals(1, Global.notificationType);
        // Only the measurement alarm remains after the pro options are off.
        assertEquals(1, alarms().size());
        assertNotNull(alarm("ACTION_MEMORY_MEASUREMENT"));
    }

    private void startService() {
        service = Robolectric.buildService(RebootService.class).create();
        idle();
    }

    /** The launcher places the widget: the provider is listed under the app's label and updated. */
    private int placeWidget() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, RebootWidgetProvider.class);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = app.getPackageName();
        info.providerInfo.applicationInfo = app.getApplicationInfo();
        info.providerInfo.labelRes = R.string.app_name;
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        host.addInstalledProvider(info);
        // createWidget runs the provider's update for the new widget and returns its id.
        return host.createWidget(RebootWidgetProvider.class, R.layout.w_widget_layout);
    }

    private View widgetView(int id) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private void assertWidget(int id, int background, int accent, String percent, String total, String used, int bar) {
        View v = widgetView(id);
        TextView percentView = v.findViewById(R.id.widget_textview);
        assertEquals(background, ((ColorDrawable) v.getBackground()).getColor());
        assertEquals(accent, percentView.getCurrentTextColor());
        assertEquals(percent, percentView.getText().toString());
        assertEquals(total, ((TextView) v.findViewById(R.id.widget_total_mem_textview)).getText().toString());
        assertEquals(used, ((TextView) v.findViewById(R.id.widget_used_mem_textview)).getText().toString());
        assertEquals(bar, ((ProgressBar) v.findViewById(R.id.widget_progress_bar)).getProgress());
    }

    private void assertStarted() {
        assertEquals(RebootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms())
            if ((P + action).equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        return null;
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private void removed(String packageName) {
        // Robolectric gives manifest filters no data scheme, so the system's delivery is made explicit
        Intent intent = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + packageName));
        // setClass makes the intent explicit so it reaches the receiver despite the missing
        // scheme.
        app.sendBroadcast(intent.setClass(app, PackageUninstallBroadcastReceiver.class));
        idle();
    }

    private String freed(int mb) {
        // Same text the app shows: the memory_freed string, a space, then the count and "MB".
        return app.getString(R.string.memory_freed) + " " + mb + "MB";
    }

    private String notified() {
        // Reads the text extra of the notification posted under id 9393.
        return nm().getNotification(9393).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private ShadowNotificationManager nm() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private SharedPreferences.Editor prefs() {
        return prefs(app).edit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
