/*
 * Scans the installed packages off the UI thread, splits them into system and user apps as (label,
 * ApplicationInfo) pairs sorted by label, and hands them to IgnoreFragment through Global.
 * Progress 0 shows a loading dialog. Progress 100 dismisses it and publishes both lists to Global
 * unless the task was cancelled, after which onPostExecute calls setupList on the fragment. Any
 * exception in a step cancels the task, and onCancelled then drops the lists, the dialog and the
 * fragment reference. The scan also stops and cancels if the fragment loses its activity midway.
 */
package com.gallenix.nine.memory.reboot.free.tasks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Pair;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.dialog.LoadingDialog;
import com.gallenix.nine.memory.reboot.free.fragments.IgnoreFragment;

import java.util.ArrayList;
import java.util.Iterator;

public class InstalledAppsTask extends AsyncTask<Void, Integer, Void> {
    private IgnoreFragment fragment;
    private LoadingDialog dialog;
    private ArrayList userApps;
    private ArrayList systemApps;

    public InstalledAppsTask(IgnoreFragment ignoreFragment) {
        try {
            this.fragment = ignoreFragment;
            this.dialog = new LoadingDialog(this.fragment.getActivity(), R.style.Theme_MyDialog);
            this.userApps = new ArrayList();
            this.systemApps = new ArrayList();
            // The system list is seeded with a pair labelled "android.process.acore" holding an
            // empty ApplicationInfo. Duplicate removal in sortByName keeps one entry per label, so
            // that label is always present.
            this.systemApps.add(Pair.create("android.process.acore", new ApplicationInfo()));
        } catch (Exception e) {
            cancel(true);
        }
    }

    @Override
    protected Void doInBackground(Void[] params) {
        try {
            // publishProgress makes onProgressUpdate run on the UI thread, which is where the
            // dialog can be shown and dismissed.
            publishProgress(0);
            loadInstalledApps();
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
                // The lists reach Global only if nothing has cancelled the task, so a scan stopped
                // by the fragment check is never published.
                if (!isCancelled()) {
                    Global.systemApps = this.systemApps;
                    Global.userApps = this.userApps;
                }
            }
        } catch (Exception e) {
            cancel(true);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        try {
            this.systemApps = null;
            this.userApps = null;
            // If the dialog was already dismissed and nulled at progress 100, the resulting
            // exception is swallowed here.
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
            // AsyncTask skips onPostExecute for a cancelled task, so setupList runs only after a
            // complete scan.
            this.fragment.setupList();
            this.fragment = null;
        } catch (Exception e) {
            cancel(true);
        }
    }

    private void loadInstalledApps() {
        // The app's own package name, used below to leave itself out of both lists.
        String packageName = this.fragment.getActivity().getPackageName();
        PackageManager packageManager = this.fragment.getActivity().getPackageManager();
        Iterator it = packageManager.getInstalledPackages(PackageManager.GET_META_DATA).iterator();
        while (true) {
            if (!it.hasNext()) {
                sortByName(this.userApps);
                sortByName(this.systemApps);
                return;
            }
            PackageInfo packageInfo = (PackageInfo) it.next();
            // This is checked on every package because the fragment can be detached while the scan
            // runs. Breaking out skips the sorting and reaches cancel(true).
            if (this.fragment == null || this.fragment.getActivity() == null) {
                break;
            } else if (!packageInfo.packageName.equals(packageName)) {
                String label = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                if (isSystemApp(packageInfo)) {
                    this.systemApps.add(Pair.create(label, packageInfo.applicationInfo));
                } else {
                    this.userApps.add(Pair.create(label, packageInfo.applicationInfo));
                }
            }
        }
        cancel(true);
    }

    // Checks ApplicationInfo.FLAG_SYSTEM
    private boolean isSystemApp(PackageInfo packageInfo) {
        // The ApplicationInfo flags carry the system bit; any nonzero result of the mask counts as
        // a system app.
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // Sorts by label and drops entries with a duplicate label
    private void sortByName(ArrayList arrayList) {
        // Each j whose label sorts before i's is swapped into i, so i ends holding the smallest
        // remaining label. An equal label removes j and the index is rechecked. For example,
        // ["b","a","b"] becomes ["a","b","b"] at i=0, and i=1 then removes the second "b".
        // String.compareTo is case-sensitive, so uppercase labels sort first.
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = i + 1; j < arrayList.size(); j++) {
                int compareTo = ((String) ((Pair) arrayList.get(i)).first).compareTo((String) ((Pair) arrayList.get(j)).first);
                if (compareTo == 0) {
                    arrayList.remove(j);
                    j--;
                } else if (compareTo > 0) {
                    Pair pair = (Pair) arrayList.get(i);
                    arrayList.set(i, (Pair) arrayList.get(j));
                    arrayList.set(j, pair);
                }
            }
        }
    }
}
