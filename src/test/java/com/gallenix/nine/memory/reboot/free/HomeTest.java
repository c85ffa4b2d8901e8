/*
 * Robolectric tests of Main's home screen. They cover the reboot kill and wheel animation, the
 * landscape graph and process count, measurements taken on broadcast with their cap of 150, the
 * exclude list, total memory formatting and an unreadable total. Device sets the memory and
 * packages, launch starts Main, and the looper clock is driven by idle and idleFor. The poll
 * thread runs on real time, so the tests also sleep. reset clears the static Global fields so no
 * reading or ignore list carries over between tests.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;
import com.gallenix.nine.memory.reboot.free.utils.ProgressWheel;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * This broadcast action makes the app take one memory measurement and store it.
     */
    private static final String MEASURE = "com.gallenix.nine.memory.reboot.free.ACTION_MEMORY_MEASUREMENT";
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        Main.activeFragment = 0;
        // -1 means the total is unread, so every launch reads it again.
        Global.totalMemory = -1;
        Global.measureCount = 0;
        Global.ignoredApps = null;
    }

    @Test
    public void job2_rebootButtonKillsAppsNotIgnoredAndTheWheelStepsDown() throws Exception {
        Device device = new Device(app).memory(2000 * Device.MB, 500 * Device.MB)
                .install("com.example.mail", "Mail", false).install("com.example.maps", "Maps", false);
        // this app and the ignored Maps (with its secondary process) come after Mail: either one killed would be the last kill
        processes("com.example.mail", app.getPackageName(), "com.example.maps", "com.example.maps:sync");
        // Entries end with ';', so Maps is ignored and Mail is not.
        prefs().edit().putString("excludeList", "Maps;").commit();
        ActivityController<Main> controller = launch();
        Main main = controller.get();
        ProgressWheel wheel = (ProgressWheel) main.findViewById(R.id.fragment_home_progress_wheel);
        // 1500 of 2000 MB used is 75%, which is 270 of 360 degrees.
        assertEquals(270, wheel.getProgress());
        assertEquals(4 * main.getResources().getDisplayMetrics().density, wheel.getPaddingTop(), 0.5); // the layout's padding
        Thread.sleep(200); // the poll thread is in its one-second sleep

        ShadowChoreographer.setPaused(true); // the clock moves with idleFor only
        main.findViewById(R.id.fragment_home_reboot_bt).performClick();
        // The kill happens inside the click itself, before any looper time passes.
        assertEquals("com.example.mail", device.lastKilled());
        // Available memory rises to 1500 MB, so the next reading is 25% used, or 90 degrees.
        device.memory(2000 * Device.MB, 1500 * Device.MB);
        idleFor(249);
        // One millisecond before the reading is due, the wheel still shows the old value.
        assertEquals(270, wheel.getProgress());
        idleFor(501); // the new reading at 250 ms, then the wheel steps down a degree at a time
        int progress = wheel.getProgress();
        assertTrue("progress " + progress, progress < 260 && progress > 90);
        // The text follows the wheel as degrees * 100 / 360 with integer division, so 180 degrees
        // shows 50.0%.
        assertEquals((progress * 100 / 360) + ".0%", text(main, R.id.fragment_home_mem_percentage_textview));
        idleFor(5000);
        // After stepping down, the wheel rests at 90, a quarter of the circle.
        assertEquals(90, wheel.getProgress());
        Thread.sleep(100); // polling resumed
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25.0%", text(main, R.id.fragment_home_mem_percentage_textview));
        // 2000 MB total minus 1500 MB available leaves 500 MB used.
        assertEquals("500MB", text(main, R.id.fragment_home_bottom_used_mem_textview));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "land")
    public void job3_landscapeShowsGraphAndAProcessCountThatKeepsUpdating() throws Exception {
        Device device = new Device(app).memory(2000 * Device.MB, 500 * Device.MB).running("com.example.mail", "Mail", false);
        ActivityController<Main> controller = launch();
        Main main = controller.get();
        assertNotNull(main.findViewById(R.id.fragment_home_graphview_landscape));
        assertNull(main.findViewById(R.id.fragment_home_progress_wheel));
        assertNull(main.findViewById(R.id.fragment_home_mem_percentage_textview));
        // With this app's process and Mail running, the test expects 1, so the app's own process
        // is left out of the count.
        assertEquals("1", text(main, R.id.fragment_active_top_layout_textview));

        device.running("com.example.maps", "Maps", false);
        // This is longer than the one-second poll, so at least one new count has been posted.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(main, R.id.fragment_active_top_layout_textview));
        controller.pause().stop().destroy();
    }

    @Test
    public void job15_measurementIsStoredCountedAndOnlyTheNewValueReachesTheGraph() throws Exception {
        new Device(app).memory(2000 * Device.MB, 1000 * Device.MB);
        // Two stored measures of 0.25, with both counters at 2, so the graph already holds those
        // two values.
        prefs().edit().putString("measures", "0.25;0.25").putLong("last_app", 2).putLong("last_graph", 2).commit();
        ActivityController<Main> controller = launch();
        Main main = controller.get();
        // The average of 0.25 and 0.25 is shown as 25.0%.
        assertEquals("25.0%", text(main, R.id.fragment_home_bottom_average_mem_textview));

        app.sendBroadcast(new Intent(MEASURE));
        shadowOf(Looper.getMainLooper()).idle();
        // 1000 of 2000 MB used appends 0.5 to the end of the list.
        assertEquals("0.25;0.25;0.5", prefs().getString("measures", null));
        // last_app rises from 2 to 3 along with the new measure.
        assertEquals(3, prefs().getLong("last_app", 0));
        // 0.25, 0.25 and 0.5; the whole list again would give 30.0%
        assertEquals("33.3%", text(main, R.id.fragment_home_bottom_average_mem_textview));
        controller.pause().stop().destroy();
    }

    @Test
    public void measuresKeepAtMost150DroppingTheOldest() {
        new Device(app).memory(2000 * Device.MB, 1000 * Device.MB);
        StringBuilder measures = new StringBuilder("0.75");
        // One 0.75 followed by 148 values of 0.25 makes 149 values, one below the cap.
        for (int i = 1; i < 149; i++) {
            measures.append(";0.25");
        }
        prefs().edit().putString("measures", measures.toString()).commit();

        app.sendBroadcast(new Intent(MEASURE));
        shadowOf(Looper.getMainLooper()).idle();
        String[] stored = prefs().getString("measures", "").split(";");
        // The first broadcast fills the list to exactly 150 and drops nothing.
        assertEquals(150, stored.length);
        assertEquals("0.75", stored[0]);

        // At the cap, the next measure pushes out the oldest value, the 0.75 at the front.
        app.sendBroadcast(new Intent(MEASURE));
        shadowOf(Looper.getMainLooper()).idle();
        stored = prefs().getString("measures", "").split(";");
        assertEquals(150, stored.length);
        assertEquals("0.25", stored[0]);
        // The new 0.5 sits at the end, index 149.
        assertEquals("0.5", stored[149]);
    }

    @Test
    public void emptyExcludeListIsAnEmptyList() throws Exception {
        Device device = new Device(app).memory(2000 * Device.MB, 500 * Device.MB).install("com.example.mail", "Mail", false);
        processes(app.getPackageName(), "com.example.mail");
        Global.ignoredApps = new ArrayList<String>();
        Global.ignoredApps.add("Mail"); // left from an earlier list
        prefs().edit().putString("excludeList", "").commit();
        ActivityController<Main> controller = launch();

        // An empty excludeList clears the old entries instead of leaving them in place.
        assertTrue(Global.ignoredApps.isEmpty());
        controller.get().findViewById(R.id.fragment_home_reboot_bt).performClick();
        // Mail is no longer ignored, so it is killed.
        assertEquals("com.example.mail", device.lastKilled());
        controller.pause().stop().destroy();
    }

    @Test
    public void totalUnder1GbIsShownInMbElseInGb() throws Exception {
        new Device(app).memory(800 * Device.MB, 200 * Device.MB);
        ActivityController<Main> controller = launch();
        // 800 MB is under 1 GB, so the total stays in MB and 600 MB is shown as used.
        assertEquals("800MB", text(controller.get(), R.id.fragment_home_bottom_total_mem_textview));
        assertEquals("600MB", text(controller.get(), R.id.fragment_home_bottom_used_mem_textview));
        controller.pause().stop().destroy();

        // The total is reset so the second launch reads 1000 MB instead of keeping 800 MB.
        Global.totalMemory = -1;
        new Device(app).memory(1000 * Device.MB, 200 * Device.MB);
        controller = launch();
        // 1000 MB is shown in GB with two decimals.
        assertEquals("1.00GB", text(controller.get(), R.id.fragment_home_bottom_total_mem_textview));
        controller.pause().stop().destroy();
    }

    @Test
    public void unreadableTotalMemoryIsReportedAndHomeCloses() throws Exception {
        // A total of -1 is treated as unreadable.
        new Device(app).memory(-1, 500 * Device.MB);
        // not made visible: Android shows no window for an activity finished while it starts
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create().start().postCreate(null).resume();
        assertEquals("Error reading device total memory. Please try again!", ShadowToast.getTextOfLatestToast());
        // After the toast, the activity finishes itself.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }

    private ActivityController<Main> launch() throws InterruptedException {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // the poll thread posts its first reading
        // The second idle runs what the poll thread posted while the test slept.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Running processes in this order, each named after its package (installed through Device), a secondary one package:suffix. */
    private void processes(String... names) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String name : names) {
            // pkgList holds the name before ':', so a secondary process belongs to its package.
            list.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + list.size(), new String[] {name.split(":")[0]}));
        }
        // This replaces the list that Device's constructor set, so the app's own process is
        // present only if it is named here.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private SharedPreferences prefs() {
        // This is the same preference file ColorSchemeTest uses.
        return app.getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
    }

    /** idleFor runs only what is due at its end: step the clock so each post runs on time. */
    private static void idleFor(long millis) {
        // Example: 249 ms runs as 24 steps of 10 ms and one step of 9 ms.
        for (long step = 0; step < millis; step += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, millis - step)));
        }
    }

    private static String text(Main main, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
