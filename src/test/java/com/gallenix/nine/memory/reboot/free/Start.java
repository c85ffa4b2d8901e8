/*
 * Boots the app once in a fake 360×640 dp xhdpi screen and records what the home screen shows,
 * asserting nothing. It seeds memory figures and three running apps, launches Main, and builds
 * RebootService from the intent Main started. It then runs the main looper, waits for the poll
 * thread, and runs the looper again. Last, it draws the window into a PNG and prints five
 * home-screen texts.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its host does: `mvn -q test -Dtest=Start`. Robolectric creates Global and
 * resumes Main; this class gives the device's state, creates the service Main starts, writes
 * target/home.png and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device state is seeded before Main is built, so its first screen already reflects
        // it.
        new Device(app).memory(2000 * Device.MB, 700 * Device.MB)
                .running("com.example.mail", "Mail", false)
                .running("com.example.maps", "Maps", false)
                .running("com.android.phone", "Phone", true);
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        // This takes the service intent Main sent during setup.
        Intent service = shadowOf(app).getNextStartedService();
        ServiceController<RebootService> rebootService = Robolectric.buildService(RebootService.class, service).create();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300); // the home screen's poll thread posts its first reading
        // The second idle runs whatever the poll thread posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();

        View root = controller.get().getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; at xhdpi, 1 dp is 2 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because of the NATIVE graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        // This relative path is resolved against the working directory where the test runs.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen (" + png.getAbsolutePath() + ")");
        System.out.println("  used:      " + text(root, R.id.fragment_home_mem_percentage_textview));
        System.out.println("  total:     " + text(root, R.id.fragment_home_bottom_total_mem_textview));
        System.out.println("  used mem:  " + text(root, R.id.fragment_home_bottom_used_mem_textview));
        System.out.println("  average:   " + text(root, R.id.fragment_home_bottom_average_mem_textview));
        System.out.println("  processes: " + text(root, R.id.fragment_active_top_layout_textview));
        controller.pause().stop().destroy();
        rebootService.destroy();
    }

    /**
     * This throws ClassCastException if the id is not a TextView.
     */
    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }
}
