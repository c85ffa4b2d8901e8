/*
 * Launches the main activity on a device with 3000 MB total, 750 MB available and one running app.
 * It then checks that the home screen shows the derived memory figures and process count, and that
 * the reboot service was started.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.gallenix.nine.memory.reboot.free.fragments.HomeFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launchShowsHomeWithTheDevicesMemoryAndStartsTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The expected texts follow from these numbers: used is 3000 − 750 = 2250 MB, shown as
        // 2.25GB, which is 75.0% of the 3.00GB total.
        new Device(app).memory(3000 * Device.MB, 750 * Device.MB).running("com.example.mail", "Mail", false);

        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // A real sleep gives work on other threads time to post its results before the main looper
        // is drained.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Main main = controller.get();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertEquals("75.0%", text(main, R.id.fragment_home_mem_percentage_textview));
        assertEquals("3.00GB", text(main, R.id.fragment_home_bottom_total_mem_textview));
        assertEquals("2.25GB", text(main, R.id.fragment_home_bottom_used_mem_textview));
        assertEquals("1", text(main, R.id.fragment_active_top_layout_textview));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RebootService.class.getName(), service.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    private static String text(Main main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
