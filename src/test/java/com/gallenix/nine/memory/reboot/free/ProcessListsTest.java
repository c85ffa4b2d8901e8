/*
 * Opens the running-processes list and the ignore list from home and checks their rows,
 * swipe-to-kill and the saved ignore setting. The ProcessMemory shadow feeds per-pid PSS from a
 * static map so rows get memory sizes. A paused executor replaces the AsyncTask executor, so list
 * loading runs only when open() calls runAll(). reset() clears the Global lists and total memory,
 * which live in statics, and sets the memory figures; end() tears down the activity and the
 * executor. The fixed 360×800 dp screen gives the lists real row geometry for gestures and child
 * lookups.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.gallenix.nine.memory.reboot.free.dialog.HelpDialog;
import com.gallenix.nine.memory.reboot.free.dialog.LoadingDialog;
import com.gallenix.nine.memory.reboot.free.fragments.HomeFragment;
import com.gallenix.nine.memory.reboot.free.utils.ProgressWheel;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 4 and 5: the running processes list and the ignore list, opened from home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessListsTest.ProcessMemory.class, qualifiers = "w360dp-h800dp")
public class ProcessListsTest {
    /** Robolectric's ActivityManager answers getProcessMemoryInfo with null: the host gives each pid's PSS (kB). */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        /**
         * Keyed by pid, values in kB; pids missing from the map report 0. Static, so reset()
         * clears it before each test.
         */
        static final Map<Integer, Integer> PSS = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One MemoryInfo per requested pid, in the same order, so callers can match results by
            // index.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // The whole value goes into otherPss, the only field this shadow sets.
                infos[i].otherPss = PSS.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    /**
     * Tasks wait here until runAll(), so the loading dialog can exist before the list is filled.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private ActivityController<Main> controller;
    private Main main;
    private Device device;

    @Before
    public void reset() {
        // These statics outlive each test, so they are returned to their empty values before the
        // next launch.
        Global.runningApps = Global.userApps = Global.systemApps = Global.ignoredApps = null;
        Global.totalMemory = -1;
        ProcessMemory.PSS.clear();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        device = new Device(RuntimeEnvironment.getApplication()).memory(3000 * Device.MB, 750 * Device.MB);
    }

    @After
    public void end() {
        if (controller != null) controller.pause().stop().destroy();
        // shutdownNow drops any tasks still queued in the paused executor.
        executor.shutdownNow();
    }

    @Test
    public void runningProcessesListHeaviestFirstWithMarkerHelpAndBack() {
        device.running("com.example.mail", "Mail", false).running("com.android.phone", "Phone", true);
        ProcessMemory.PSS.put(1001, 22500);  // Mail: 1% of the 2.25 GB used
        ProcessMemory.PSS.put(1002, 90000);  // Phone: 4%
        ListView list = open(R.id.fragment_home_top_active_layout);

        // getShownDialogs keeps dialogs after dismissal, so the loading dialog is found and must
        // now be hidden.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().get();
        assertFalse(loading.isShowing());
        assertEquals(2, list.getChildCount());
        // 90000 kB shows as 90.0MB and as 4.0% of the 2,250,000 kB used; the wheel value matches
        // the share scaled to 360 and truncated (4.0% gives 14.4 → 14, 1.0% gives 3.6 → 3). The
        // marker shows only on Phone, registered with true.
        assertRow(list.getChildAt(0), "PHONE", "90.0MB", 14, "4.0", View.VISIBLE);
        assertRow(list.getChildAt(1), "MAIL", "22.5MB", 3, "1.0", View.INVISIBLE);

        main.findViewById(R.id.fragment_active_help_bt).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        assertEquals(main.getString(R.string.help_active_processes), text(help.findViewById(R.id.dialog_help_textview)));
        help.dismiss();
        main.findViewById(R.id.fragment_active_top_layout_icon).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Leaving the screen clears Global.runningApps.
        assertNull(Global.runningApps);
    }

    @Test
    public void swipeKillsTheRowUnderTheFingerAndNotWhileTheListScrolls() {
        device.running("com.example.mail", "Mail", false).running("com.example.maps", "Maps", false);
        ProcessMemory.PSS.put(1001, 10000);
        ProcessMemory.PSS.put(1002, 50000);
        ListView list = open(R.id.fragment_home_top_active_layout);
        // Midpoint of the top row, the row under the finger in both gestures.
        int rowY = (list.getChildAt(0).getTop() + list.getChildAt(0).getBottom()) / 2;

        // a drag that scrolls the list, then runs sideways, is no swipe
        gesture(list, new float[][] {{20, rowY}, {20, rowY + 200}, {300, rowY}});
        assertEquals(2, list.getChildCount());
        assertNull(device.lastKilled());

        // A 280 px sideways move with 5 and 10 px of drift counts as a swipe. The top row is Maps,
        // the heavier process at 50000 kB, so Maps is the one killed.
        gesture(list, new float[][] {{20, rowY}, {160, rowY + 5}, {300, rowY + 10}});
        assertEquals("com.example.maps", device.lastKilled());
        assertEquals(1, list.getChildCount());
        assertEquals("MAIL", text(list.getChildAt(0).findViewById(R.id.fragment_active_row_name)));
        assertFalse(list.isPressed() || list.getChildAt(0).isPressed()); // the list saw the finger lift
    }

    @Test
    public void ignoreListTogglesAnAppSavesItAndEveryKillHonoursIt() {
        device.running("com.android.phone", "Phone", true).running("com.example.mail", "Mail", false);
        ExpandableListView list = open(R.id.fragment_home_ignore_bt);
        // Each group's child 0 is a whole-group toggle and apps start at child 1, so with one
        // third-party app the system header falls at flat position 3.
        assertEquals(main.getString(R.string.third_party_applications), text(list.getChildAt(0).findViewById(R.id.group_title)));
        assertEquals("MAIL", text(child(list, 0, 1).findViewById(R.id.fragment_ignore_child_title)));
        assertEquals(main.getString(R.string.system_processes), text(list.getChildAt(3).findViewById(R.id.group_title)));
        assertEquals("PHONE", text(child(list, 1, 1).findViewById(R.id.fragment_ignore_child_title)));

        // Each tap toggles the app; the saved list is its labels, each followed by ';', and the
        // empty string when nothing is ignored.
        tap(list, 0, 1);
        assertTrue(((CheckBox) child(list, 0, 1).findViewById(R.id.fragment_ignore_child_checkbox)).isChecked());
        assertEquals("Mail;", excludeList());
        tap(list, 0, 1);
        assertEquals("", excludeList());
        tap(list, 0, 1); // Mail stays ignored from here on

        main.findViewById(R.id.fragment_active_help_bt).performClick();
        assertEquals(main.getString(R.string.help_ignore_list), text(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_help_textview)));
        ShadowDialog.getLatestDialog().dismiss();
        main.findViewById(R.id.fragment_active_top_layout_icon).performClick();
        idle();
        // Leaving the ignore screen clears Global.userApps.
        assertNull(Global.userApps);
        main.findViewById(R.id.fragment_home_reboot_bt).performClick();
        assertEquals("com.android.phone", device.lastKilled()); // Mail, the last process, is ignored

        // Reopening rebuilds the list, and Mail is still checked from the saved setting.
        list = open(R.id.fragment_home_ignore_bt);
        assertTrue(((CheckBox) child(list, 0, 1).findViewById(R.id.fragment_ignore_child_checkbox)).isChecked());
    }

    @Test
    public void repeatedLabelsAreDroppedAndAWholeGroupToggleKeepsTheListExact() {
        device.install("com.b.notes", "Notes", false).install("com.example.maps", "Maps", false)
                .install("com.a.notes", "Notes", false).install("com.example.mail", "Mail", false)
                .install("com.android.phone", "Phone", true);
        ExpandableListView list = open(R.id.fragment_home_ignore_bt);
        // Two packages share the label Notes and only one row is kept, so the group has 4
        // children: the toggle plus Mail, Maps and Notes, in label order.
        assertEquals(4, list.getExpandableListAdapter().getChildrenCount(0));
        for (int i = 1; i <= 3; i++) {
            assertEquals(new String[] {"MAIL", "MAPS", "NOTES"}[i - 1], text(child(list, 0, i).findViewById(R.id.fragment_ignore_child_title)));
            // The divider is hidden on the last row of the group.
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, child(list, 0, i).findViewById(R.id.fragment_ignore_child_divider).getVisibility());
        }

        tap(list, 1, 1);
        tap(list, 0, 1);
        tap(list, 0, 0);
        // Phone and Mail were tapped first; the group toggle then adds the remaining labels once
        // each, with no second Mail.
        assertEquals("Phone;Mail;Maps;Notes;", excludeList());
        assertTrue(((CheckBox) child(list, 0, 3).findViewById(R.id.fragment_ignore_child_checkbox)).isChecked());
        tap(list, 0, 0);
        // Turning the group off removes only its own labels, so the system entry Phone remains.
        assertEquals("Phone;", excludeList());
        assertFalse(((CheckBox) child(list, 0, 2).findViewById(R.id.fragment_ignore_child_checkbox)).isChecked());
    }

    /** Opens a screen from home by its view and lets its load task run. */
    @SuppressWarnings("unchecked")
    private <T extends View> T open(int homeView) {
        // The activity is built once per test; later calls reuse it, so settings made on one
        // screen carry into the next.
        if (controller == null) {
            controller = Robolectric.buildActivity(Main.class).setup();
            main = controller.get();
            idle();
        }
        main.findViewById(homeView).performClick();
        idle();
        // The 500 ms lets delayed posts run, runAll() runs the queued load task, and the last idle
        // delivers its result to the UI.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        executor.runAll();
        idle();
        // Both screens expose their list under android.R.id.list; the unchecked cast relies on the
        // caller choosing the matching type.
        return (T) main.findViewById(android.R.id.list);
    }

    private void gesture(ListView list, float[][] points) {
        // All events share one down time, and each step is 100 ms later, the same time the looper
        // is advanced by.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // The first point is a down, the last an up, the rest are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, action, points[i][0], points[i][1], 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Two more seconds let delayed work started by the gesture run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View child(ExpandableListView list, int group, int child) {
        // Converts the group and child to a flat position, then subtracts the first visible
        // position, because getChildAt indexes only rows on screen.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private void tap(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // performItemClick goes through the list's own item-click handling with the flat position
        // and id, as a real tap would.
        list.performItemClick(child(list, group, child), flat, list.getItemIdAtPosition(flat));
        idle();
    }

    private String excludeList() {
        return main.getSharedPreferences("MY_REBOOT_PREFERENCES", 0).getString("excludeList", null);
    }

    private static void assertRow(View row, String name, String memory, int wheel, String share, int marker) {
        // Comparing lists reports all five fields in one failure message.
        assertEquals(Arrays.asList(name, memory, wheel, share, marker), Arrays.asList(
                text(row.findViewById(R.id.fragment_active_row_name)), text(row.findViewById(R.id.fragment_active_row_memory)),
                ((ProgressWheel) row.findViewById(R.id.fragment_active_row_progress)).getProgress(),
                text(row.findViewById(R.id.fragment_active_row_progress_text)), row.findViewById(R.id.fragment_active_row_imageview).getVisibility()));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
