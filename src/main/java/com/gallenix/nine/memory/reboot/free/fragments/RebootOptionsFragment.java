/*
 * Settings screen for five reboot triggers: memory percentage, lock, unlock, a daily time and a
 * repeating interval. Each trigger has an on flag and a notification flag, held in Global static
 * fields and stored in the "MY_REBOOT_PREFERENCES" file. Row clicks reach onClick, which calls a
 * toggle method or a set...Notify method. The toggles pass saveState true to the apply...State
 * methods, which enable the row's controls, act on the trigger and write its flag, while
 * onViewCreated restores the screen from Global through the load methods. The daily and interval
 * triggers map to repeating AlarmManager broadcasts, and times chosen in the picker come back
 * through onTimeSet.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.RebootService;
import com.gallenix.nine.memory.reboot.free.dialog.OnTimeSetListener;
import com.gallenix.nine.memory.reboot.free.dialog.TimePickerDialog;

import java.util.Calendar;

/**
 * Acts as its own listener for clicks, checkbox changes, seek bar moves and picked times.
 * setClickListeners registers it on twelve row layouts, and setSeekBarListener registers it on the
 * memory seek bar.
 */
public class RebootOptionsFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnTimeSetListener {
    /**
     * Runs after onCreateView has returned the inflated layout, so getView() inside the load
     * methods returns v. Listeners are attached before the loads, which lets the seek bar update
     * in loadMemorySettings reach onProgressChanged.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        setClickListeners(v);
        setSeekBarListener(v);
        // The loads pass saveState false, so restoring the screen does not rewrite the stored
        // flags. They still start the service and schedule or cancel the alarms for the triggers
        // that are on, except that a running interval alarm is kept.
        loadMemorySettings();
        loadLockSettings();
        loadUnlockSettings();
        loadDailySettings();
        loadIntervalSettings();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_options_reboot, container, false);
    }

    /**
     * Restores the memory row from Global.rebootOnMemory and Global.memoryPercentage. The
     * resulting onProgressChanged call sets the label, e.g. 80 shows "80%". onStopTrackingTouch
     * does not run, so nothing is stored.
     */
    public void loadMemorySettings() {
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_memory_checkbox)).setChecked(Global.rebootOnMemory);
        ((SeekBar) getView().findViewById(R.id.fragment_options_reboot_memory_seekbar)).setProgress(Global.memoryPercentage);
        applyMemoryState(Global.rebootOnMemory, false);
    }

    /**
     * Restores the lock row. With saveState false, applyLockState only sets the enabled state of
     * its controls and the notification checkbox.
     */
    public void loadLockSettings() {
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_lock_checkbox)).setChecked(Global.rebootOnLock);
        applyLockState(Global.rebootOnLock, false);
    }

    /**
     * Unlock counterpart of loadLockSettings, reading Global.rebootOnUnlock.
     */
    public void loadUnlockSettings() {
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_unlock_checkbox)).setChecked(Global.rebootOnUnlock);
        applyUnlockState(Global.rebootOnUnlock, false);
    }

    /**
     * The label is written from Global.dailyHour and Global.dailyMinute before the checkbox and
     * the row's controls are restored.
     */
    public void loadDailySettings() {
        updateDailyTimerText();
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_daily_checkbox)).setChecked(Global.rebootOnDaily);
        applyDailyState(Global.rebootOnDaily, false);
    }

    /**
     * Label first, then the checkbox. An enabled interval alarm is not rescheduled here; it is
     * only cancelled when the trigger is off.
     */
    public void loadIntervalSettings() {
        updateIntervalTimerText();
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_interval_checkbox)).setChecked(Global.rebootOnInterval);
        applyIntervalState(Global.rebootOnInterval, false);
    }

    /**
     * Shows the daily time from Global.dailyHour (hour) and Global.dailyMinute (minute), each
     * padded to two digits. Hour 7 and minute 5 give "07h:05m".
     */
    private void updateDailyTimerText() {
        String displayTimer = "";
        if (Global.dailyHour < 10) {
            displayTimer = displayTimer.concat("0" + Global.dailyHour + "h");
        } else {
            displayTimer = displayTimer.concat(String.valueOf(Global.dailyHour) + "h");
        }
        if (Global.dailyMinute < 10) {
            displayTimer = displayTimer.concat(":0" + Global.dailyMinute + "m");
        } else {
            displayTimer = displayTimer.concat(":" + Global.dailyMinute + "m");
        }
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_daily_timer)).setText(displayTimer);
    }

    /**
     * Same format for the interval length from Global.intervalHour (hours) and
     * Global.intervalMinute (minutes). 1 and 30 give "01h:30m".
     */
    private void updateIntervalTimerText() {
        String displayTimer = "";
        if (Global.intervalHour < 10) {
            displayTimer = displayTimer.concat("0" + Global.intervalHour + "h");
        } else {
            displayTimer = displayTimer.concat(String.valueOf(Global.intervalHour) + "h");
        }
        if (Global.intervalMinute < 10) {
            displayTimer = displayTimer.concat(":0" + Global.intervalMinute + "m");
        } else {
            displayTimer = displayTimer.concat(":" + Global.intervalMinute + "m");
        }
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_interval_timer)).setText(displayTimer);
    }

    /**
     * Applies the memory trigger's state to its controls. The notification checkbox is enabled
     * only when the trigger is on and Global.notificationEnabled is true. Its checked state is always
     * restored from Global.notifyOnMemory. With saveState false nothing is written.
     */
    private void applyMemoryState(boolean checked, boolean saveState) {
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_memory_notification_layout)).setEnabled(checked);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_memory_notification_checkbox)).setEnabled(checked ? Global.notificationEnabled : false);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_memory_notification_checkbox)).setChecked(Global.notifyOnMemory);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_memory_notify)).setEnabled(checked);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_memory_percentage)).setEnabled(checked);
        ((SeekBar) getView().findViewById(R.id.fragment_options_reboot_memory_seekbar)).setEnabled(checked);
        // Starts RebootService whenever the trigger is on, during a load as well. A service that
        // is already running receives another start request rather than a second instance.
        if (checked) {
            getActivity().startService(new Intent(getActivity(), RebootService.class));
        }
        // With saveState false, the value passed in already came from Global, so neither the field
        // nor the file is touched.
        if (saveState) {
            Global.rebootOnMemory = checked;
            // MODE_PRIVATE keeps the file private, and commit() writes synchronously before
            // returning.
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("REBOOT_ON_MEMORY", Global.rebootOnMemory);
            editor.commit();
        }
    }

    /**
     * Same pattern for the lock trigger, stored as "REBOOT_ON_LOCK" and held in Global.rebootOnLock.
     * Its notification flag is Global.notifyOnLock.
     */
    private void applyLockState(boolean checked, boolean saveState) {
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_lock_notification_layout)).setEnabled(checked);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_lock_notification_checkbox)).setEnabled(checked ? Global.notificationEnabled : false);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_lock_notification_checkbox)).setChecked(Global.notifyOnLock);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_lock_notify)).setEnabled(checked);
        // Unlike the memory trigger, nothing is started or scheduled for lock; only the flag is
        // stored.
        if (saveState) {
            Global.rebootOnLock = checked;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("REBOOT_ON_LOCK", Global.rebootOnLock);
            editor.commit();
        }
    }

    /**
     * Same pattern for the unlock trigger, stored as "REBOOT_ON_UNLOCK" and held in
     * Global.rebootOnUnlock. Its notification flag is Global.notifyOnUnlock.
     */
    private void applyUnlockState(boolean checked, boolean saveState) {
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_unlock_notification_layout)).setEnabled(checked);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_unlock_notification_checkbox)).setEnabled(checked ? Global.notificationEnabled : false);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_unlock_notification_checkbox)).setChecked(Global.notifyOnUnlock);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_unlock_notify)).setEnabled(checked);
        if (saveState) {
            Global.rebootOnUnlock = checked;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("REBOOT_ON_UNLOCK", Global.rebootOnUnlock);
            editor.commit();
        }
    }

    /**
     * Enables or disables every control in the daily row, then schedules or cancels the daily
     * alarm. Unlike the interval trigger, this also happens on loads. With saveState true the flag
     * is also stored as "REBOOT_ON_DAILY".
     */
    private void applyDailyState(boolean checked, boolean saveState) {
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_daily_sub_layout)).setEnabled(checked);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_daily_timer)).setEnabled(checked);
        ((ImageView) getView().findViewById(R.id.fragment_options_reboot_daily_imageview)).setEnabled(checked);
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_daily_notification_layout)).setEnabled(checked);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_daily_notification_checkbox)).setEnabled(checked ? Global.notificationEnabled : false);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_daily_notification_checkbox)).setChecked(Global.notifyOnDaily);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_daily_notify)).setEnabled(checked);
        // Rescheduling on a load gives the same next run, because the alarm time comes from the
        // clock time in Global.dailyHour and Global.dailyMinute, not from now.
        if (checked) {
            scheduleDailyAlarm();
        } else {
            cancelDailyAlarm();
        }
        if (saveState) {
            Global.rebootOnDaily = checked;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("REBOOT_ON_DAILY", Global.rebootOnDaily);
            editor.commit();
        }
    }

    /**
     * Same as applyDailyState for the interval alarm, stored as "REBOOT_ON_INTERVAL" in
     * Global.rebootOnInterval, except that a load keeps the alarm already running: scheduling
     * again would restart the period from now.
     */
    private void applyIntervalState(boolean checked, boolean saveState) {
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_interval_sub_layout)).setEnabled(checked);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_interval_timer)).setEnabled(checked);
        ((ImageView) getView().findViewById(R.id.fragment_options_reboot_interval_imageview)).setEnabled(checked);
        ((RelativeLayout) getView().findViewById(R.id.fragment_options_reboot_interval_notification_layout)).setEnabled(checked);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_interval_notification_checkbox)).setEnabled(checked ? Global.notificationEnabled : false);
        ((CheckBox) getView().findViewById(R.id.fragment_options_reboot_interval_notification_checkbox)).setChecked(Global.notifyOnInterval);
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_interval_notify)).setEnabled(checked);
        if (checked) {
            // Example: a 90 minute interval started at 10:00 would next fire at 11:30.
            // Rescheduling it at 10:40 would push that run to 12:10.
            if (saveState) {
                scheduleIntervalAlarm();
            }
        } else {
            // The cancel runs on loads as well, so an interval alarm left over while the stored
            // flag is off is removed.
            cancelIntervalAlarm();
        }
        if (saveState) {
            Global.rebootOnInterval = checked;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
            editor.putBoolean("REBOOT_ON_INTERVAL", Global.rebootOnInterval);
            editor.commit();
        }
    }

    /**
     * Sets the memory notification flag and stores it as "NOTIFY_ON_MEMORY". Turning it on while
     * Global.notificationEnabled is false also switches that flag on and clears the other four
     * notification flags, so only this one stays on.
     */
    private void setMemoryNotify(boolean notify) {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_memory_notification_checkbox);
        if (checkBox.isChecked() != notify) {
            checkBox.setChecked(notify);
        }
        Global.notifyOnMemory = notify;
        // Every key below goes into this one editor and is written by the commit at the end. The
        // nested setters commit their own false flags before that.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NOTIFY_ON_MEMORY", Global.notifyOnMemory);
        // Turning the flag off never touches notificationEnabled, so once it is on it stays on and
        // the other flags keep their values.
        if (Global.notifyOnMemory) {
            if (!Global.notificationEnabled) {
                // notificationEnabled is set before the other setters run. Those setters are called
                // with false, so they never enter this branch and cannot call back here.
                Global.notificationEnabled = true;
                editor.putBoolean("NOTIFICATION_ENABLED", Global.notificationEnabled);
                setLockNotify(false);
                setUnlockNotify(false);
                setDailyNotify(false);
                setIntervalNotify(false);
            }
            // Reached only with the flag on, so this enables the checkbox. applyMemoryState
            // disables it when the trigger is off or notificationEnabled is false; here it is
            // enabled even with the trigger off.
            checkBox.setEnabled(Global.notifyOnMemory);
        }
        editor.commit();
    }

    /**
     * Same rules as setMemoryNotify, for Global.notifyOnLock stored as "NOTIFY_ON_LOCK".
     */
    private void setLockNotify(boolean notify) {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_lock_notification_checkbox);
        if (checkBox.isChecked() != notify) {
            checkBox.setChecked(notify);
        }
        Global.notifyOnLock = notify;
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NOTIFY_ON_LOCK", Global.notifyOnLock);
        if (Global.notifyOnLock) {
            if (!Global.notificationEnabled) {
                Global.notificationEnabled = true;
                editor.putBoolean("NOTIFICATION_ENABLED", Global.notificationEnabled);
                // Each nested call passes false, so the other four flags are cleared and each is
                // committed as false under its own key.
                setMemoryNotify(false);
                setUnlockNotify(false);
                setDailyNotify(false);
                setIntervalNotify(false);
            }
            checkBox.setEnabled(Global.notifyOnLock);
        }
        editor.commit();
    }

    /**
     * Same rules as setMemoryNotify, for Global.notifyOnUnlock stored as "NOTIFY_ON_UNLOCK".
     */
    private void setUnlockNotify(boolean notify) {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_unlock_notification_checkbox);
        if (checkBox.isChecked() != notify) {
            checkBox.setChecked(notify);
        }
        Global.notifyOnUnlock = notify;
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NOTIFY_ON_UNLOCK", Global.notifyOnUnlock);
        if (Global.notifyOnUnlock) {
            if (!Global.notificationEnabled) {
                Global.notificationEnabled = true;
                setMemoryNotify(false);
                setLockNotify(false);
                setDailyNotify(false);
                setIntervalNotify(false);
                // NOTIFICATION_ENABLED is put after the nested calls here. It still goes out with
                // this editor's commit at the end, so the stored result matches the other setters.
                editor.putBoolean("NOTIFICATION_ENABLED", Global.notificationEnabled);
            }
            checkBox.setEnabled(Global.notifyOnUnlock);
        }
        editor.commit();
    }

    /**
     * Same rules as setMemoryNotify, for Global.notifyOnDaily stored as "NOTIFY_ON_DAILY".
     */
    private void setDailyNotify(boolean notify) {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_daily_notification_checkbox);
        if (checkBox.isChecked() != notify) {
            checkBox.setChecked(notify);
        }
        Global.notifyOnDaily = notify;
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NOTIFY_ON_DAILY", Global.notifyOnDaily);
        if (Global.notifyOnDaily) {
            if (!Global.notificationEnabled) {
                Global.notificationEnabled = true;
                editor.putBoolean("NOTIFICATION_ENABLED", Global.notificationEnabled);
                setMemoryNotify(false);
                setLockNotify(false);
                setUnlockNotify(false);
                setIntervalNotify(false);
            }
            // Enables the daily notification checkbox even while the daily trigger itself is off.
            checkBox.setEnabled(Global.notifyOnDaily);
        }
        editor.commit();
    }

    /**
     * Same rules as setMemoryNotify, for Global.notifyOnInterval stored as "NOTIFY_ON_INTERVAL".
     */
    private void setIntervalNotify(boolean notify) {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_interval_notification_checkbox);
        if (checkBox.isChecked() != notify) {
            checkBox.setChecked(notify);
        }
        Global.notifyOnInterval = notify;
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putBoolean("NOTIFY_ON_INTERVAL", Global.notifyOnInterval);
        if (Global.notifyOnInterval) {
            if (!Global.notificationEnabled) {
                Global.notificationEnabled = true;
                editor.putBoolean("NOTIFICATION_ENABLED", Global.notificationEnabled);
                setMemoryNotify(false);
                setLockNotify(false);
                setUnlockNotify(false);
                setDailyNotify(false);
            }
            // Enables the interval notification checkbox even while the interval trigger itself is
            // off.
            checkBox.setEnabled(Global.notifyOnInterval);
        }
        editor.commit();
    }

    /**
     * Flips the checkbox and reads the new state back, then applies and stores it. This is the
     * path a click on the memory row takes.
     */
    public void toggleMemory() {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_memory_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        applyMemoryState(checkBox.isChecked(), true);
    }

    /**
     * Lock counterpart of toggleMemory, storing "REBOOT_ON_LOCK".
     */
    public void toggleLock() {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_lock_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        applyLockState(checkBox.isChecked(), true);
    }

    /**
     * Unlock counterpart of toggleMemory, storing "REBOOT_ON_UNLOCK".
     */
    public void toggleUnlock() {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_unlock_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        applyUnlockState(checkBox.isChecked(), true);
    }

    /**
     * Daily counterpart: turning it on schedules the alarm from the stored time, and turning it
     * off cancels it.
     */
    public void toggleDaily() {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_daily_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        applyDailyState(checkBox.isChecked(), true);
    }

    /**
     * Interval counterpart: because saveState is true, a click that turns it on restarts the
     * period from now.
     */
    public void toggleInterval() {
        CheckBox checkBox = (CheckBox) getView().findViewById(R.id.fragment_options_reboot_interval_checkbox);
        checkBox.setChecked(!checkBox.isChecked());
        applyIntervalState(checkBox.isChecked(), true);
    }

    /**
     * Clicks go to row layouts, not to the checkboxes. Through onClick, the five main rows toggle
     * a trigger, the two sub rows open the time picker, and the five notification rows flip a
     * notification flag.
     */
    private void setClickListeners(View v) {
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_memory_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_lock_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_unlock_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_daily_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_interval_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_daily_sub_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_interval_sub_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_memory_notification_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_lock_notification_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_unlock_notification_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_daily_notification_layout)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.fragment_options_reboot_interval_notification_layout)).setOnClickListener(this);
    }

    private void setSeekBarListener(View v) {
        ((SeekBar) v.findViewById(R.id.fragment_options_reboot_memory_seekbar)).setOnSeekBarChangeListener(this);
    }

    /**
     * Each call opens its own editor and commits at once, so onTimeSet writes hour and minute in
     * two separate synchronous commits.
     */
    private void saveIntPref(String key, int value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Schedules the repeating daily broadcast at hour Global.dailyHour and minute
     * Global.dailyMinute. Seconds and milliseconds keep their current values.
     */
    private void scheduleDailyAlarm() {
        Intent dailyIntent = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_DAILY");
        // Request code 0 with the daily action identifies the same PendingIntent that
        // cancelDailyAlarm builds. The interval alarm also uses code 0 but a different action, so
        // the two never match each other.
        PendingIntent pendingDailyIntent = PendingIntent.getBroadcast(getActivity(), 0, dailyIntent, 0);
        Calendar today = Calendar.getInstance();
        Calendar pickedTime = Calendar.getInstance();
        // Example: at 14:00 with a stored 07:30, pickedTime is 07:30 today, which is not after
        // now, so the first run is 07:30 tomorrow. A stored 18:00 fires at 18:00 today.
        pickedTime.set(Calendar.HOUR_OF_DAY, Global.dailyHour);
        pickedTime.set(Calendar.MINUTE, Global.dailyMinute);
        // A time already passed today is moved to tomorrow
        long alarmTime = today.before(pickedTime) ? pickedTime.getTimeInMillis() : pickedTime.getTimeInMillis() + 86400000;
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingDailyIntent);
        // AlarmManager.RTC_WAKEUP uses wall-clock time and wakes the device.
        // 86,400,000 ms is one day.
        am.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, 86400000, pendingDailyIntent);
    }

    /**
     * Builds the same action and request code as scheduleDailyAlarm, so the cancel matches that
     * alarm. If none is set, nothing happens.
     */
    private void cancelDailyAlarm() {
        Intent dailyIntent = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_DAILY");
        PendingIntent pendingDailyIntent = PendingIntent.getBroadcast(getActivity(), 0, dailyIntent, 0);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pendingDailyIntent);
    }

    private void scheduleIntervalAlarm() {
        Intent intervalIntent = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL");
        PendingIntent pendingIntervalIntent = PendingIntent.getBroadcast(getActivity(), 0, intervalIntent, 0);
        // Unlike the daily alarm, the start is measured from now, so every call restarts the
        // period.
        long now = System.currentTimeMillis();
        // Example: intervalHour 1 and intervalMinute 30 give 3,600,000 + 1,800,000 = 5,400,000 ms.
        // The first run is then 90 minutes from now, and each later run is 90 minutes apart.
        long futureTime = now + ((Global.intervalHour * 3600000) + (Global.intervalMinute * 60000));
        AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntervalIntent);
        am.setRepeating(AlarmManager.RTC_WAKEUP, futureTime, (Global.intervalHour * 3600000) + (Global.intervalMinute * 60000), pendingIntervalIntent);
    }

    /**
     * Same action and request code as scheduleIntervalAlarm, so the cancel matches that alarm.
     */
    private void cancelIntervalAlarm() {
        Intent intervalIntent = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_INTERVAL");
        PendingIntent pendingIntervalIntent = PendingIntent.getBroadcast(getActivity(), 0, intervalIntent, 0);
        ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntervalIntent);
    }

    @Override
    public void onClick(View v) {
        // For a notification row the new value is true unless the flag is already on and
        // Global.notificationEnabled is true. So while notificationEnabled is false, a click always turns
        // the flag on.
        boolean notify = false;
        // Each case returns, so one action at most runs per click. Ids not listed fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.fragment_options_reboot_daily_layout:
                toggleDaily();
                return;
            case R.id.fragment_options_reboot_daily_notification_layout:
                // Example: notifyOnDaily true with notificationEnabled true gives notify false,
                // which turns it off. With notificationEnabled false, the same click turns it on
                // and, through setDailyNotify, clears the other four flags.
                if (!Global.notifyOnDaily || !Global.notificationEnabled) {
                    notify = true;
                }
                setDailyNotify(notify);
                return;
            case R.id.fragment_options_reboot_daily_sub_layout:
                // Tag 0 is the value onTimeSet handles as the daily time.
                new TimePickerDialog(getActivity(), R.style.Theme_MyDialog_Floating, this, (short) 0).show();
                return;
            case R.id.fragment_options_reboot_interval_layout:
                toggleInterval();
                return;
            case R.id.fragment_options_reboot_interval_notification_layout:
                if (!Global.notifyOnInterval || !Global.notificationEnabled) {
                    notify = true;
                }
                setIntervalNotify(notify);
                return;
            case R.id.fragment_options_reboot_interval_sub_layout:
                // Tag 1 selects the interval branch in onTimeSet.
                new TimePickerDialog(getActivity(), R.style.Theme_MyDialog_Floating, this, (short) 1).show();
                return;
            case R.id.fragment_options_reboot_lock_layout:
                toggleLock();
                return;
            case R.id.fragment_options_reboot_lock_notification_layout:
                if (!Global.notifyOnLock || !Global.notificationEnabled) {
                    notify = true;
                }
                setLockNotify(notify);
                return;
            case R.id.fragment_options_reboot_memory_layout:
                toggleMemory();
                return;
            case R.id.fragment_options_reboot_memory_notification_layout:
                if (!Global.notifyOnMemory || !Global.notificationEnabled) {
                    notify = true;
                }
                setMemoryNotify(notify);
                return;
            case R.id.fragment_options_reboot_unlock_layout:
                toggleUnlock();
                return;
            case R.id.fragment_options_reboot_unlock_notification_layout:
                if (!Global.notifyOnUnlock || !Global.notificationEnabled) {
                    notify = true;
                }
                setUnlockNotify(notify);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fragment_options_reboot_daily_checkbox:
                applyDailyState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_daily_notification_checkbox:
                setDailyNotify(buttonView.isChecked());
                applyIntervalState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_interval_checkbox:
                applyIntervalState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_interval_notification_checkbox:
                setIntervalNotify(buttonView.isChecked());
                return;
            case R.id.fragment_options_reboot_lock_checkbox:
                applyLockState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_lock_notification_checkbox:
                setLockNotify(buttonView.isChecked());
                applyUnlockState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_memory_checkbox:
                // The memory case leaves the switch with break instead of return, so it reaches
                // the applyMemoryState call below. Every other case, default included, returns.
                break;
            case R.id.fragment_options_reboot_memory_notification_checkbox:
                setMemoryNotify(buttonView.isChecked());
                return;
            case R.id.fragment_options_reboot_unlock_checkbox:
                applyUnlockState(buttonView.isChecked(), true);
                return;
            case R.id.fragment_options_reboot_unlock_notification_checkbox:
                setUnlockNotify(buttonView.isChecked());
                applyDailyState(buttonView.isChecked(), true);
                return;
            default:
                return;
        }
        applyMemoryState(buttonView.isChecked(), true);
    }

    /**
     * Runs on every progress change, whether from a drag or from setProgress, and only rewrites
     * the label. Storing waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ((TextView) getView().findViewById(R.id.fragment_options_reboot_memory_percentage)).setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
    }

    /**
     * Nothing is needed when a drag starts.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores the percentage once, when the touch ends, so a drag through many values causes a
     * single commit. Loads that call setProgress never reach here.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Global.memoryPercentage = seekBar.getProgress();
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).edit();
        editor.putInt("MEMORY_PERCENTAGE", Global.memoryPercentage);
        editor.commit();
    }

    @Override
    public void onTimeSet(int hour, int minute, short which) {
        // A which of 0 is the daily time and 1 is the interval length; any other value is ignored.
        switch (which) {
            case (short) 0:
                Toast.makeText(getActivity(), R.string.alarmed_set_daily, Toast.LENGTH_SHORT).show();
                // Global is set before scheduling because scheduleDailyAlarm reads the hour and
                // minute from it.
                Global.dailyHour = hour;
                Global.dailyMinute = minute;
                saveIntPref("DAILY_HOUR", Global.dailyHour);
                saveIntPref("DAILY_MINUTE", Global.dailyMinute);
                updateDailyTimerText();
                scheduleDailyAlarm();
                return;
            case (short) 1:
                Toast.makeText(getActivity(), R.string.alarmed_set_interval, Toast.LENGTH_SHORT).show();
                // The interval length is stored the same way. scheduleIntervalAlarm then restarts
                // the period from now with the new length.
                Global.intervalHour = hour;
                Global.intervalMinute = minute;
                saveIntPref("INTERVAL_HOUR", Global.intervalHour);
                saveIntPref("INTERVAL_MINUTE", Global.intervalMinute);
                updateIntervalTimerText();
                scheduleIntervalAlarm();
                return;
            default:
                return;
        }
    }
}
