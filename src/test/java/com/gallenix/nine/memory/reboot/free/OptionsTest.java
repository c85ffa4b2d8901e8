/*
 * Drives the options, about and rate-me flows of the main activity through view clicks, checking
 * which fragment fills the container after each step. setUp resets the static Main.activeFragment
 * and Global.proUnlocked and fixes the memory figures, because statics outlive one activity and
 * would leak between tests. The helpers launch into the shared controller field, click a view and
 * drain the main looper, so each assertion sees the UI after posted work has run. Pro state
 * follows whether the unlocker package is installed. Rate-me scheduling is read back from the
 * shared preferences.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import com.gallenix.nine.memory.reboot.free.dialog.NotificationGoProDialog;
import com.gallenix.nine.memory.reboot.free.dialog.RateMeDialog;
import com.gallenix.nine.memory.reboot.free.dialog.RebootGoProDialog;
import com.gallenix.nine.memory.reboot.free.fragments.AboutFragment;
import com.gallenix.nine.memory.reboot.free.fragments.HomeFragment;
import com.gallenix.nine.memory.reboot.free.fragments.NotificationOptionsFragment;
import com.gallenix.nine.memory.reboot.free.fragments.OptionsFragment;
import com.gallenix.nine.memory.reboot.free.fragments.OptionsGraphFragment;
import com.gallenix.nine.memory.reboot.free.fragments.RebootOptionsFragment;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Package whose presence turns pro on; the store link and the removal step both use this exact
     * name.
     */
    private static final String UNLOCKER = "com.gallenix.nine.memory.reboot.unlocker";
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<Main> controller;

    @Before
    public void setUp() {
        Main.activeFragment = 0;
        Global.proUnlocked = false;
        app = RuntimeEnvironment.getApplication();
        // The rate-me keys DATE_SHOULD_SHOW and DONT_SHOW_AGAIN are read from and written to this
        // file by the tests.
        prefs = app.getSharedPreferences("MY_REBOOT_PREFERENCES", 0);
        new Device(app).memory(3000 * Device.MB, 750 * Device.MB);
    }

    @Test
    public void optionsWithoutProOffersTheUnlockerAndBackStepsHome() {
        Main main = launch();
        click(main.findViewById(R.id.fragment_home_options_bt));
        assertScreen(OptionsFragment.class);
        // Without pro, both pro rows carry a visible marker.
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_options_reboot_pro_imageview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_options_notification_pro_imageview).getVisibility());

        // The marker is a child of its row, so row() clicks the parent; click() asserts
        // performClick returned true, so the row itself must have a click listener.
        click(row(R.id.fragment_options_reboot_pro_imageview));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RebootGoProDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.dialog_button_accept));
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + UNLOCKER, store.getDataString());
        assertScreen(OptionsFragment.class);

        click(row(R.id.fragment_options_notification_pro_imageview));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationGoProDialog && dialog.isShowing());
        // Cancel only dismisses; the null next-started-activity check proves no store page was
        // opened.
        click(dialog.findViewById(R.id.dialog_button_cancel));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        click(row(R.id.fragment_options_graphics_imageview));
        assertScreen(OptionsGraphFragment.class);
        // The top-bar icon acts as back from the graph screen.
        click(controller.get().findViewById(R.id.fragment_active_top_layout_icon));
        assertScreen(OptionsFragment.class);
        click(row(R.id.fragment_options_color_scheme_imageview));
        // A back press from the colour scheme screen returns to options, and a second back press
        // returns home and sets activeFragment to 0.
        controller.get().onBackPressed();
        idle();
        assertScreen(OptionsFragment.class);
        controller.get().onBackPressed();
        idle();
        assertScreen(HomeFragment.class);
        assertEquals(0, Main.activeFragment);

        // recreated on options with the go-pro dialog showing: both come back
        click(controller.get().findViewById(R.id.fragment_home_options_bt));
        click(row(R.id.fragment_options_notification_pro_imageview));
        // recreate() goes through saved state, so the options fragment and the go-pro dialog that
        // was showing must both be restored.
        controller.recreate();
        idle();
        assertScreen(OptionsFragment.class);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotificationGoProDialog && dialog.isShowing());
        controller.pause().stop().destroy();
    }

    @Test
    public void proOpensItsScreensHidesTheMarkersAndTellsWhenItChanged() {
        // The unlocker is installed before the first launch, so that launch announces pro with a
        // toast.
        new Device(app).installUnlocker();
        Main main = launch();
        assertEquals(app.getString(R.string.pro_features_activated), ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.fragment_home_options_bt));
        // With pro the markers are GONE, yet row() still finds their parents, so the same rows
        // stay clickable.
        assertEquals(View.GONE, main.findViewById(R.id.fragment_options_reboot_pro_imageview).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.fragment_options_notification_pro_imageview).getVisibility());
        click(row(R.id.fragment_options_reboot_pro_imageview));
        assertScreen(RebootOptionsFragment.class);
        controller.get().onBackPressed();
        idle();
        click(row(R.id.fragment_options_notification_pro_imageview));
        assertScreen(NotificationOptionsFragment.class);
        // Pro rows open their screens directly; no go-pro dialog was ever created in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // unlocker removed while screen 5 shows: the recreated activity falls back to home
        shadowOf(app.getPackageManager()).removePackage(UNLOCKER);
        // Cleared so that the latest toast can only come from the recreation below.
        ShadowToast.reset();
        controller.recreate();
        idle();
        assertScreen(HomeFragment.class);
        assertEquals(0, Main.activeFragment);
        assertEquals(app.getString(R.string.pro_features_deactivated), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();

        ShadowToast.reset();
        // Pro is still off since the last launch, so nothing changed and no toast may appear.
        launch();
        assertEquals(0, ShadowToast.shownToastCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void aboutOpensFromHomeAndBackReturns() {
        Main main = launch();
        click(main.findViewById(R.id.fragment_home_about_bt));
        assertScreen(AboutFragment.class);
        click(main.findViewById(R.id.fragment_active_top_layout_icon));
        assertScreen(HomeFragment.class);
        controller.pause().stop().destroy();
    }

    @Test
    public void aTapInTheWrongStateDoesNothing() {
        Main main = launch();
        View options = main.findViewById(R.id.fragment_home_options_bt);
        // Three taps land before the looper runs, so the options transaction is still pending when
        // the about tap and the repeated options tap arrive; only one back-stack entry may result.
        options.performClick();
        main.findViewById(R.id.fragment_home_about_bt).performClick(); // before the options screen is in
        options.performClick();
        idle();
        assertScreen(OptionsFragment.class);
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        // Direct handler calls and a row click are mixed here before the looper runs; the checks
        // below require exactly one graph screen pushed (two back-stack entries) and no dialog
        // shown.
        main.onShowFragmentOptionsGraph(null);
        main.onShowFragmentOptionsColorScheme(null);
        click(row(R.id.fragment_options_graphics_imageview));
        main.onShowFragmentOptionsReboot(null);
        idle();
        assertScreen(OptionsGraphFragment.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void rateMeIsScheduledFiveDaysAheadOnFirstLaunch() {
        // The window from before launch to after launch tolerates the time launch takes; 432000000
        // ms is 5 × 86,400,000 ms, five days.
        long before = System.currentTimeMillis();
        launch();
        // Even after three seconds, more than the rate-me delay, no dialog shows on a first
        // launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        long due = prefs.getLong("DATE_SHOULD_SHOW", 0);
        assertTrue(due >= before + 432000000L && due <= System.currentTimeMillis() + 432000000L);
        controller.pause().stop().destroy();
    }

    @Test
    public void rateMeOutcomes() {
        // rate: opens the app's store page and stops for good
        Dialog dialog = dueRateMe();
        click(dialog.findViewById(R.id.dialog_rate_me_rate_button));
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("DONT_SHOW_AGAIN", false));
        controller.pause().stop().destroy();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // getLatestDialog still returns the dismissed rating dialog, so seeing it not showing
        // proves no new rate-me dialog was created after rating.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();

        // later and cancel: two days ahead; no: stops for good without a store page
        for (int outcome = 0; outcome < 3; outcome++) {
            // Clearing removes the DONT_SHOW_AGAIN set by rating above, so each outcome starts
            // from a due dialog.
            prefs.edit().clear().commit();
            dialog = dueRateMe();
            long before = System.currentTimeMillis();
            if (outcome == 0) click(dialog.findViewById(R.id.dialog_rate_me_later_button));
            else if (outcome == 1) dialog.onBackPressed(); // cancel
            else click(dialog.findViewById(R.id.dialog_rate_me_no_button));
            idle();
            assertFalse(dialog.isShowing());
            long due = prefs.getLong("DATE_SHOULD_SHOW", 0);
            if (outcome < 2) {
                // 172800000 ms is 2 × 86,400,000 ms, two days; the same before/after window
                // absorbs the time the click takes.
                assertTrue(due >= before + 172800000L && due <= System.currentTimeMillis() + 172800000L);
                assertFalse(prefs.getBoolean("DONT_SHOW_AGAIN", false));
            } else {
                assertTrue(prefs.getBoolean("DONT_SHOW_AGAIN", false));
            }
            // None of the three outcomes opens the store.
            assertNull(shadowOf(app).getNextStartedActivity());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rateMeWaitsTwoSecondsAndOnlyWhileResumed() {
        // A due time of 1 ms lies in the past, so the dialog is due at once; pausing before the
        // delay ends must keep it from showing.
        prefs.edit().putLong("DATE_SHOULD_SHOW", 1L).commit();
        launch();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowDialog.getLatestDialog());
        controller.stop().destroy();
    }

    private Dialog dueRateMe() {
        // The 1900 ms and 200 ms steps bracket the two-second delay: nothing showing at 1.9 s, the
        // rate-me dialog showing by 2.1 s.
        prefs.edit().putLong("DATE_SHOULD_SHOW", 1L).commit();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Dialog before = ShadowDialog.getLatestDialog();
        // A dismissed dialog from an earlier launch in the same test may still be the latest one,
        // so only "not showing" is required.
        assertTrue(before == null || !before.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateMeDialog && dialog.isShowing());
        return dialog;
    }


    private Main launch() {
        // setup() takes the activity through create, start and resume, and the idle then runs what
        // those posted.
        controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        return controller.get();
    }

    private View row(int childId) {
        // Returns the clicked child's parent, the row container that holds the click listener.
        return (View) controller.get().findViewById(childId).getParent();
    }

    private void click(View view) {
        // Asserting the return value fails the test when the view has no click listener, instead
        // of letting the click do nothing.
        assertTrue(view.performClick());
        idle();
    }

    private void assertScreen(Class<? extends Fragment> screen) {
        // Compares exact classes, so only the named fragment type passes, not a subclass.
        assertEquals(screen, controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getClass());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
