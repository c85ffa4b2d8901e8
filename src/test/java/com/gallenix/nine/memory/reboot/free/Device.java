/*
 * A test helper that sets what the app sees of the device by writing into Robolectric's shadow
 * ActivityManager and PackageManager. Methods return this, so setup reads as one chain. Each
 * process call hands the shadow the whole list kept here, so processes stay in the order they were
 * added, with the app's own process always first.
 */
package com.gallenix.nine.memory.reboot.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import java.util.ArrayList;
import java.util.List;

/** The host's part of the device: memory figures, running processes and installed apps, given through Robolectric's shadows. */
public final class Device {
    /**
     * These are decimal megabytes, so 1000 * MB is shown as 1.00GB in HomeTest.
     */
    public static final long MB = 1000L * 1000L;

    private final Application app;
    /**
     * The list is kept across calls because setProcesses replaces the shadow's whole list each
     * time.
     */
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    public Device(Application app) {
        this.app = app;
        // The app's own process is added first, named after its package.
        process(app.getPackageName(), app.getPackageName(), false);
    }

    public Device memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        // This replaces the shadow's memory info, so a later call changes the readings in the
        // middle of a test.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        return this;
    }

    /** An installed app with this label whose process, named after its package, is running. */
    public Device running(String packageName, String label, boolean system) {
        install(packageName, label, system);
        return process(packageName, packageName, system);
    }

    public Device install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // getApplicationLabel returns nonLocalizedLabel when it is set, so this label is the name
        // the app matches against its ignore list.
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM marks the package as a system app only when system is true.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        return this;
    }

    /** The pro unlocker package, with the shared user id and the app's own signature: the test's own setup of pro. */
    public Device installUnlocker() {
        // One Signature object is given to both packages, so their signatures compare equal.
        Signature signature = new Signature("0a1b2c");
        PackageInfo unlocker = new PackageInfo();
        unlocker.packageName = "com.gallenix.nine.memory.reboot.unlocker";
        unlocker.sharedUserId = "com.gallenix.nine.memory.reboot.signature";
        unlocker.signatures = new Signature[] {signature};
        shadowOf(app.getPackageManager()).installPackage(unlocker);
        // The app's own package info is changed in place so that its signatures match the
        // unlocker's.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {signature};
        return this;
    }

    /** A running process of the given package; a secondary one is named package:suffix. */
    public Device process(String name, String packageName, boolean system) {
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(name, 1000 + processes.size(), new String[] {packageName});
        processes.add(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        return this;
    }

    /** The package the app last asked to kill, or null. */
    public String lastKilled() {
        // The shadow keeps only the most recent package passed to killBackgroundProcesses, so the
        // tests order processes to let the last kill tell what happened.
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }
}
