/*
 * Drives the settings screens through Robolectric the way a user would, then checks where each
 * setting lands: the static fields of Global, the "MY_REBOOT_PREFERENCES" file, and alarms held by
 * the shadow AlarmManager. Each test calls open(), which launches Main, builds the RebootService
 * that Main started, and walks from home through options to one settings page. The helpers share
 * the live controller and service fields. open() tears down the previous launch first, so only one
 * activity and one service are ever live. Every tap idles the main looper, so posted work has run
 * before anything is asserted. Calling open() again after a change shows that the screen reads its
 * state back from storage.
 */
package com.gallenix.nine.memory.reboot.free;

import static com.gallenix.nine.memory.reboot.free.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * controller and service stay null until open() runs, and tearDown dereferences both, so every
     * test must call open() at least once or tearDown throws.
     */
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<Main> controller;
    private ServiceController<RebootService> service;

    @Before
    public void setUp() {
        // This is a static field, so it is reset here and not left at whatever page a previous
        // test ended on.
        Main.activeFragment = 0;
        app = RuntimeEnvironment.getApplication();
        // Mode 0 is Context.MODE_PRIVATE; this is the same file the app writes, so the asserts can
        // read stored values directly.
        prefs = app.getSharedPreferences("MY_REBOOT_PREFERENCES", 0);
        // This runs before any activity is built, so Main sees this device state from its first
        // onCreate.
        new Device(app).memory(3000 * Device.MB, 750 * Device.MB).installUnlocker(); // pro
    }

    @After
    public void tearDown() {
        // This follows the activity lifecycle order; open() also calls it to end one launch before
        // starting the next.
        controller.pause().stop().destroy();
        service.destroy();
    }

    @Test
    public void rebootOptionsSwitchTriggersNotifyFlagsAndAlarms() throws Exception {
        // notify flags left on while notifications were off
        prefs.edit().putBoolean("NOTIFY_ON_LOCK", true).putBoolean("NOTIFY_ON_DAILY", true).commit();
        // open() taps the parent of the given view, which is the whole options row.
        open(fragment_options_reboot_pro_imageview);
        for (int row : new int[] {fragment_options_reboot_memory_layout, fragment_options_reboot_lock_layout,
                fragment_options_reboot_unlock_layout, fragment_options_reboot_daily_layout, fragment_options_reboot_interval_layout})
            click(row);
        assertTrue(Global.rebootOnMemory && Global.rebootOnLock && Global.rebootOnUnlock && Global.rebootOnDaily && Global.rebootOnInterval);
        // open() already took the start that Main made, so this start comes from turning on the
        // reboot rows.
        assertEquals(RebootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The thumb is lifted halfway along the track, which must read as 50%.
        drag(find(fragment_options_reboot_memory_seekbar), 0.5f);
        assertTrue(text(fragment_options_reboot_memory_percentage).equals("50%") && Global.memoryPercentage == 50);

        // Turning on one notification also turns notifications on globally and clears the lock and
        // daily flags left set from setUp. The default of true for NOTIFY_ON_LOCK means the key
        // must exist and hold false; it cannot simply be missing.
        click(fragment_options_reboot_memory_notification_layout);
        assertTrue(Global.notifyOnMemory && Global.notificationEnabled && prefs.getBoolean("NOTIFICATION_ENABLED", false));
        assertFalse(Global.notifyOnLock || Global.notifyOnDaily || prefs.getBoolean("NOTIFY_ON_LOCK", true));
        // Lock is tapped twice, so it ends off; daily was cleared above, so its tap turns it on.
        for (int row : new int[] {fragment_options_reboot_lock_notification_layout, fragment_options_reboot_unlock_notification_layout,
                fragment_options_reboot_daily_notification_layout, fragment_options_reboot_interval_notification_layout, fragment_options_reboot_lock_notification_layout})
            click(row);
        assertTrue(Global.notifyOnMemory && Global.notifyOnUnlock && Global.notifyOnDaily && Global.notifyOnInterval && !Global.notifyOnLock);

        // This marks the start time, so the trigger can be bounded to after it.
        long before = System.currentTimeMillis();
        click(fragment_options_reboot_daily_sub_layout);
        // The picker starts at 00:00 here: twelve hour steps up and one minute step up give 12:01.
        pick(12, 1, dialog_button_accept);
        assertEquals("12h:01m", text(fragment_options_reboot_daily_timer));
        ScheduledAlarm daily = alarm("DAILY");
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(daily.getTriggerAtMs());
        // 86400000 ms is one day, so the daily alarm repeats every 24 hours at 12:01 local time.
        assertTrue(at.get(Calendar.HOUR_OF_DAY) == 12 && at.get(Calendar.MINUTE) == 1 && daily.getIntervalMs() == 86400000L);
        // The trigger is the next 12:01 after now, so it lies within one day of the current time.
        assertTrue(daily.getTriggerAtMs() > before && daily.getTriggerAtMs() <= System.currentTimeMillis() + 86400000L);

        click(fragment_options_reboot_interval_sub_layout);
        before = System.currentTimeMillis();
        // 1 h 01 m is 61 minutes, or 3660000 ms; the first trigger is one full period after the
        // moment of accepting.
        pick(1, 0, dialog_button_accept); // from the default 00:01
        assertEquals("01h:01m", text(fragment_options_reboot_interval_timer));
        ScheduledAlarm interval = alarm("INTERVAL");
        assertEquals(3660000L, interval.getIntervalMs());
        assertTrue(interval.getTriggerAtMs() >= before + 3660000L && interval.getTriggerAtMs() <= System.currentTimeMillis() + 3660000L);
        // The clock moves on here, so if re-entering the page rescheduled the alarm, its trigger
        // time would differ.
        Thread.sleep(20);
        controller.get().onBackPressed(); // and back in: the period already running is kept
        idle();
        // This re-enters the reboot page from options without relaunching the activity.
        click((View) find(fragment_options_reboot_pro_imageview).getParent());
        assertEquals(interval.getTriggerAtMs(), alarm("INTERVAL").getTriggerAtMs());
        click(fragment_options_reboot_interval_layout);
        // Turning the interval row off cancels its alarm; alarm() returns null when no alarm's
        // action matches.
        assertNull(alarm("INTERVAL"));

        open(fragment_options_reboot_pro_imageview); // relaunch
        assertTrue(Global.rebootOnMemory && Global.rebootOnLock && Global.rebootOnUnlock && Global.rebootOnDaily && !Global.rebootOnInterval);
        assertTrue(Global.notifyOnMemory && Global.notifyOnUnlock && Global.notifyOnDaily && Global.notifyOnInterval && !Global.notifyOnLock);
        assertTrue(checked(fragment_options_reboot_daily_checkbox) && checked(fragment_options_reboot_interval_notification_checkbox));
        assertFalse(checked(fragment_options_reboot_interval_checkbox) || checked(fragment_options_reboot_lock_notification_checkbox));
        assertEquals("50%", text(fragment_options_reboot_memory_percentage));
        // Both timers are compared in one string, so a single assert covers both stored times.
        assertEquals("12h:01m01h:01m", text(fragment_options_reboot_daily_timer) + text(fragment_options_reboot_interval_timer));
        click(fragment_options_reboot_daily_layout);
        assertNull(alarm("DAILY"));
    }

    @Test
    public void notificationOptionsEnableAndChooseToastOrNotificationWithSound() {
        open(fragment_options_notification_pro_imageview);
        // The type rows stay disabled until notifications are enabled, and click() fails on a
        // disabled view.
        assertFalse(find(fragment_notification_popup_layout).isEnabled());
        click(fragment_notification_enable_layout);
        // Enabling notifications picks the popup type by default.
        assertTrue(Global.notificationEnabled && prefs.getBoolean("NOTIFICATION_ENABLED", false) && checked(fragment_notification_checkbox_popup));
        // Sound can only be chosen for the notification type (2), not the popup type.
        assertFalse(find(fragment_notification_sound_layout).isEnabled());
        click(fragment_notification_notification_layout);
        assertTrue(prefs.getInt("NOTIFICATION_TYPE", 0) == 2 && Global.notificationType == 2 && !checked(fragment_notification_checkbox_popup));
        click(fragment_notification_sound_layout);
        assertTrue(Global.notificationSound && prefs.getBoolean("NOTIFICATION_SOUND", false));

        open(fragment_options_notification_pro_imageview); // relaunch
        assertTrue(checked(fragment_notification_enable_checkbox) && checked(fragment_notification_checkbox_notification)
                && checked(fragment_notification_sound_checkbox));
        click(fragment_notification_popup_layout);
        // Choosing popup stores type 1 and disables the sound row again.
        assertEquals(1, prefs.getInt("NOTIFICATION_TYPE", 0));
        assertFalse(checked(fragment_notification_checkbox_notification) || find(fragment_notification_sound_layout).isEnabled());
        click(fragment_notification_enable_layout);
        assertFalse(Global.notificationEnabled || prefs.getBoolean("NOTIFICATION_ENABLED", true));
        // Disabling notifications disables both type rows.
        assertFalse(find(fragment_notification_popup_layout).isEnabled() || find(fragment_notification_notification_layout).isEnabled());
    }

    @Test
    public void graphOptionsSetTheMeasurementPeriod() {
        open(fragment_options_graphics_imageview);
        // 00m:30s is the default measurement period before any change.
        assertEquals("00m:30s", text(fragment_options_graph_measure_timer));
        click(fragment_options_graph_measure_sub_layout);
        long before = System.currentTimeMillis();
        // From 00:30, two minute steps up and one second step down give 02:29, which is 149 s or
        // 149000 ms.
        pick(2, -1, dialog_button_accept);
        assertEquals("02m:29s", text(fragment_options_graph_measure_timer));
        assertTrue(Global.measureMinute == 2 && Global.measureSecond == 29);
        ScheduledAlarm measure = alarm("MEMORY_MEASUREMENT");
        assertEquals(149000L, measure.getIntervalMs());
        assertTrue(measure.getTriggerAtMs() >= before + 149000L && measure.getTriggerAtMs() <= System.currentTimeMillis() + 149000L);
        open(fragment_options_graphics_imageview); // relaunch
        assertEquals("02m:29s", text(fragment_options_graph_measure_timer));
    }

    @Test
    public void timePickerWrapsRefusesAZeroPeriodAndCancelReportsNothing() {
        open(fragment_options_reboot_pro_imageview);
        click(fragment_options_reboot_daily_layout);
        click(fragment_options_reboot_daily_sub_layout);
        // Button 0 presses nothing, so the dialog stays open. One step down from 00:00 wraps the
        // hours to 23 and the minutes to 59.
        Dialog dialog = pick(-1, -1, 0);
        assertEquals("2359", text(dialog, dialog_time_picker_left_text) + text(dialog, dialog_time_picker_right_text));
        // pick reuses the latest dialog, which is still this one. One step up from 23:59 wraps
        // both fields back to 00.
        pick(1, 1, dialog_button_accept); // back to 00:00: a daily time may be midnight
        assertFalse(dialog.isShowing());
        assertEquals("00h:00m", text(fragment_options_reboot_daily_timer));

        click(fragment_options_reboot_interval_layout);
        click(fragment_options_reboot_interval_sub_layout);
        // The interval starts at 00:01, so one minute step down gives 00:00. Accepting that is
        // refused: the dialog stays open and a toast is shown.
        dialog = pick(0, -1, dialog_button_accept);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.set_a_valid_interval), ShadowToast.getTextOfLatestToast());
        // The toast count is cleared so that the next assert shows the cancel itself showed no
        // toast.
        ShadowToast.reset();
        click(dialog, dialog_button_cancel);
        // Cancel closes the dialog without storing anything.
        assertFalse(dialog.isShowing() || prefs.contains("INTERVAL_MINUTE"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("00h:01m", text(fragment_options_reboot_interval_timer));
        controller.get().onBackPressed();
        idle();

        click((View) find(fragment_options_graphics_imageview).getParent());
        click(fragment_options_graph_measure_sub_layout);
        // From 00:30, one minute step down wraps to 59 and 31 second steps down wrap 30 to 59, so
        // both fields run 0 to 59.
        dialog = pick(-1, -31, 0); // from 00:30
        assertEquals("5959", text(dialog, dialog_time_picker_left_text) + text(dialog, dialog_time_picker_right_text));
        // One step up from 59:59 wraps to 00:00, which is refused here as well.
        pick(1, 1, dialog_button_accept);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.set_a_valid_interval), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("MEASURE_SECOND"));
    }

    /** Presses the picker's arrows: left and right steps up (+) or down (-), then the button if any. */
    private Dialog pick(int left, int right, int button) {
        // The caller must have opened the dialog already; it is looked up each time, so
        // consecutive calls act on the same open dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < Math.abs(left); i++)
            click(dialog, left > 0 ? dialog_time_picker_left_up_imageview : dialog_time_picker_left_down_imageview);
        for (int i = 0; i < Math.abs(right); i++)
            click(dialog, right > 0 ? dialog_time_picker_right_up_imageview : dialog_time_picker_right_down_imageview);
        if (button != 0) click(dialog, button);
        return dialog;
    }

    private ScheduledAlarm alarm(String action) {
        // "alarm" is the value of Context.ALARM_SERVICE.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService("alarm")).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getAction().endsWith(".ACTION_" + action)) return alarm;
        return null;
    }

    /** A finger put down at the bar's left end and lifted at the given fraction of its track. */
    private void drag(View bar, float fraction) {
        // The finger is placed on the vertical middle of the bar.
        float y = bar.getHeight() / 2f;
        // The track excludes the paddings. For example, width 200, paddings of 10 each, and
        // fraction 0.5 give x = 10 + 0.5 × 180 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        // The finger goes down near the left end, then moves and lifts at x, with event times 0,
        // 10 and 20 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** (Re)launches as the app starts (Main, then the service it starts), then home -> options -> the row. */
    private void open(int rowChild) {
        // Any earlier launch is destroyed first, so statics and alarms carry over but views do
        // not.
        if (controller != null) tearDown();
        // setup() runs create, start, postCreate, resume and visible on Main.
        controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        // Robolectric does not start services on its own, so the service is built from the intent
        // Main sent. That intent is consumed, and only onCreate runs.
        service = Robolectric.buildService(RebootService.class, shadowOf(app).getNextStartedService()).create();
        click(find(fragment_home_options_bt));
        // The row is tapped through the parent of the given child view.
        click((View) find(rowChild).getParent());
    }

    private View find(int id) {
        return controller.get().findViewById(id);
    }

    private boolean checked(int id) {
        return ((CheckBox) find(id)).isChecked();
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        click(find(id));
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    /** A tap: only an enabled view takes it. */
    private static void click(View view) {
        // performClick returns false when no click listener is set, so this also fails on rows
        // that have no listener.
        assertTrue(view.isEnabled() && view.performClick());
        idle();
    }

    private static void idle() {
        // This runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
