/*
 * Builds the list of running processes off the UI thread. Each process's label is paired with its
 * total PSS from ActivityManager and marked by whether its first package is a system app. User
 * entries are added to Global.runningApps before system entries, and the combined list is then
 * sorted by memory, largest first. Progress 0 and 100 show and dismiss a loading dialog, and
 * onPostExecute calls ActiveFragment.setUpListeners. Any exception or a lost activity cancels the
 * task, and onCancelled then clears the dialog and fragment references.
 */
package com.gallenix.nine.memory.reboot.free.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Pair;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.dialog.LoadingDialog;
import com.gallenix.nine.memory.reboot.free.fragments.ActiveFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RunningAppsTask extends AsyncTask<Void, Integer, Void> {
    private ActiveFragment fragment;
    private LoadingDialog dialog;

    public RunningAppsTask(ActiveFragment activeFragment) {
        try {
            this.fragment = activeFragment;
            this.dialog = new LoadingDialog(this.fragment.getActivity(), R.style.Theme_MyDialog);
        } catch (Exception e) {
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void[] params) {
        try {
            publishProgress(0);
            loadRunningApps();
            publishProgress(100);
        } catch (Exception e) {
            cancel(true);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        super.onProgressUpdate(values);
        try {
            if (values[0].intValue() == 0 && this.dialog != null) {
                this.dialog.show();
            }
            if (values[0].intValue() == 100 && this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        } catch (Exception e) {
            cancel(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
        }
        this.dialog = null;
        this.fragment = null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            this.fragment.setUpListeners();
            this.fragment = null;
        } catch (Exception e) {
            cancel(true);
        }
    }

    private void loadRunningApps() {
        ActivityManager activityManager = (ActivityManager) this.fragment.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = this.fragment.getActivity().getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        ArrayList systemApps = new ArrayList();
        ArrayList userApps = new ArrayList();
        // A single-element array is reused for every process, because getProcessMemoryInfo takes
        // an array of pids and returns one MemoryInfo per pid.
        int[] pids = new int[1];
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            if (this.fragment != null && this.fragment.getActivity() != null) {
                // Leaves out this app's own main process by a case-insensitive name match.
                if (!runningAppProcessInfo.processName.equalsIgnoreCase(this.fragment.getActivity().getPackageName())) {
                    String label;
                    try {
                        // When the process name is not an installed package, the raw process
                        // name becomes the label.
                        label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(runningAppProcessInfo.processName, PackageManager.GET_META_DATA)).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        label = runningAppProcessInfo.processName;
                    }
                    pids[0] = runningAppProcessInfo.pid;
                    // Total PSS is reported in kilobytes, and it is the value the list is later
                    // sorted by.
                    int totalPss = activityManager.getProcessMemoryInfo(pids)[0].getTotalPss();
                    // Processes with no packages are dropped. Otherwise pkgList[0] alone decides
                    // system or user, and a package that cannot be found is counted as a user app.
                    if (runningAppProcessInfo.pkgList.length > 0) {
                        try {
                            if (isSystemApp(packageManager.getPackageInfo(runningAppProcessInfo.pkgList[0], 0))) {
                                systemApps.add(Pair.create(label, Integer.valueOf(totalPss)));
                            } else {
                                userApps.add(Pair.create(label, Integer.valueOf(totalPss)));
                            }
                        } catch (PackageManager.NameNotFoundException notFound) {
                            userApps.add(Pair.create(label, Integer.valueOf(totalPss)));
                        }
                    }
                }
            } else {
                // Returning here leaves Global.runningApps untouched, so it keeps whatever list it
                // held before.
                cancel(true);
                return;
            }
        }
        // Each entry pairs (label, memory) with whether it is a system app
        Global.runningApps = new ArrayList<>();
        Iterator it = userApps.iterator();
        while (it.hasNext()) {
            Global.runningApps.add(Pair.create((Pair) it.next(), false));
        }
        Iterator systemIterator = systemApps.iterator();
        while (systemIterator.hasNext()) {
            Global.runningApps.add(Pair.create((Pair) systemIterator.next(), true));
        }
        // Sort by memory usage, largest first
        ArrayList apps = Global.runningApps;
        // Each outer pass leaves the largest remaining PSS at position i, swapping whenever i's
        // value is smaller than j's. For example, PSS [30,50,40] becomes [50,30,40] at j=1, stays
        // since 50 exceeds 40, and i=1 then swaps it to [50,40,30].
        for (int i = 0; i < apps.size(); i++) {
            for (int j = i + 1; j < apps.size(); j++) {
                if (((Integer) ((Pair) ((Pair) apps.get(i)).first).second).compareTo((Integer) ((Pair) ((Pair) apps.get(j)).first).second) < 0) {
                    Pair pair = (Pair) apps.get(i);
                    apps.set(i, (Pair) apps.get(j));
                    apps.set(j, pair);
                }
            }
        }
    }

    // Checks ApplicationInfo.FLAG_SYSTEM
    private boolean isSystemApp(PackageInfo packageInfo) {
        // A nonzero result of masking the system bit in the package's flags puts the process in
        // the system group.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}
