/*
 * Robolectric tests of Main's colour scheme list. They cover choosing a free scheme, buying a paid
 * one, a failed billing setup, the launch query that rewrites unlock flags, and the fallback when
 * a paid scheme loses its flag. setUp resets the static Main and Global state and reapplies the
 * scheme, so no test inherits another's colours. Rows are picked through tap, which idles the main
 * looper so posted work finishes before the asserts.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import com.gallenix.nine.memory.reboot.free.billing.helper.BillingResult;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColorSchemeTest {
    /**
     * These are the unlock flag keys of the paid schemes, which the launch test sets and then
     * expects to be rewritten.
     */
    private static final String[] FLAGS = {"color_scheme_white_blue", "color_scheme_black_blue", "color_scheme_white_green", "color_scheme_black_green"};
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<Main> controller;

    @Before
    public void setUp() {
        // These fields are static, so values left by an earlier test would otherwise carry over.
        Main.activeFragment = 0;
        Global.proUnlocked = false;
        Global.colorScheme = 0;
        app = RuntimeEnvironment.getApplication();
        // This is the same preference file HomeTest uses, so values put here reach the app.
        prefs = app.getSharedPreferences("MY_REBOOT_PREFERENCES", 0);
        Global.applyColorScheme(app);
        // The app gets a total to read on launch: 3000 MB, with 750 MB available.
        new Device(app).memory(3000 * Device.MB, 750 * Device.MB);
    }

    @Test
    public void aFreeSchemeAppliesAtOnceRestylesAndPersists() {
        ListView list = openSchemes();
        // Before any tap, scheme 0 shows the w_ background colour.
        assertEquals(app.getColor(R.color.w_app_background), background());
        // Row 1 is free, so the scheme changes and is saved at once, with no purchase.
        tap(list, 1);
        assertEquals(1, Global.colorScheme);
        assertEquals(1, prefs.getInt("color_scheme", 0));
        // The background is checked only after the looper clock moves 500 ms, which gives the
        // delayed restyle time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getColor(R.color.b_app_background), background());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaidSchemeGoesToBillingAndOnlyAPurchaseUnlocksIt() {
        ListView list = openSchemes();
        tap(list, 5); // the stand-in answers unpaid: nothing changes
        // A declined purchase changes neither the scheme, the unlock flag nor the saved choice,
        // and the row still shows its price.
        assertEquals(0, Global.colorScheme);
        assertFalse(prefs.getBoolean("color_scheme_black_blue", false));
        assertFalse(prefs.contains("color_scheme"));
        assertEquals(View.VISIBLE, list.getChildAt(5).findViewById(R.id.fragment_options_color_scheme_row_price).getVisibility());

        controller.recreate(); // comes back on the schemes screen
        idle();
        // recreate makes a new activity, so the list is looked up again.
        list = controller.get().findViewById(android.R.id.list);
        // The purchase is added to the new activity's billingHelper, so the next tap on row 5
        // succeeds.
        controller.get().billingHelper.addPurchase("color_scheme_black_blue");
        tap(list, 5);
        assertTrue(prefs.getBoolean("color_scheme_black_blue", false));
        assertEquals(5, Global.colorScheme);
        assertEquals(5, prefs.getInt("color_scheme", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(app.getColor(R.color.b_app_background), background());
        // Once the scheme is unlocked, its row hides the price.
        assertEquals(View.GONE, list.getChildAt(5).findViewById(R.id.fragment_options_color_scheme_row_price).getVisibility());

        // A failed billing setup is reported to the activity, so the next paid tap shows a toast
        // instead of buying, and the scheme stays at 5.
        new MainStateListener(controller.get()).onSetupFinished(new BillingResult(false));
        tap(list, 6);
        assertEquals(app.getString(R.string.billing_service_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(5, Global.colorScheme);
        controller.pause().stop().destroy();
    }

    @Test
    public void theLaunchQueryRewritesTheUnlockFlags() {
        // Every flag starts true so the test can see the launch clear them.
        for (String flag : FLAGS) prefs.edit().putBoolean(flag, true).commit();
        Main main = launch();
        // The default here is true, so only a stored false passes: the flags were written as
        // false, not removed.
        for (String flag : FLAGS) assertFalse(flag, prefs.getBoolean(flag, true));
        main.billingHelper.addPurchase("color_scheme_white_green");
        main.queryPurchases();
        // After the query, only the purchased flag is true.
        for (String flag : FLAGS) assertEquals(flag, flag.equals("color_scheme_white_green"), prefs.getBoolean(flag, false));
        controller.pause().stop().destroy();
    }

    @Test
    public void aPaidSchemeWithoutItsFlagFallsBackToZero() {
        // Scheme 6 is saved together with its unlock flag, so applying it keeps 6.
        prefs.edit().putInt("color_scheme", 6).putBoolean("color_scheme_white_green", true).commit();
        Global.colorScheme = 6;
        Global.applyColorScheme(app);
        assertEquals(6, Global.colorScheme);
        // With the flag gone, applying the scheme resets both Global and the saved choice to 0.
        prefs.edit().remove("color_scheme_white_green").commit();
        Global.applyColorScheme(app);
        assertEquals(0, Global.colorScheme);
        // The default of -1 proves a 0 was actually written.
        assertEquals(0, prefs.getInt("color_scheme", -1));
    }

    private ListView openSchemes() {
        Main main = launch();
        // The list is reached through home's options button and then the row that holds the colour
        // scheme icon.
        main.findViewById(R.id.fragment_home_options_bt).performClick();
        idle();
        ((View) main.findViewById(R.id.fragment_options_color_scheme_imageview).getParent()).performClick();
        idle();
        return main.findViewById(android.R.id.list);
    }

    private Main launch() {
        // setup runs create, start, postCreate and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(Main.class).setup();
        idle();
        return controller.get();
    }

    private static void tap(ListView list, int position) {
        // getChildAt(position) assumes row 0 is the first visible child, which holds while the
        // list has not scrolled.
        list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
        idle();
    }

    private int background() {
        // The cast needs the root background to be a ColorDrawable.
        return ((ColorDrawable) controller.get().findViewById(R.id.fragment_root).getBackground()).getColor();
    }

    private static void idle() {
        // This runs only tasks that are already due; delayed ones need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
