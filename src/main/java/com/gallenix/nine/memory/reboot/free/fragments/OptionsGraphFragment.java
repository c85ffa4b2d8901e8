/*
 * Shows the memory measurement interval and lets the user change it through a TimePickerDialog
 * opened from the measurement row. The chosen minutes and seconds go into Global.measureMinute and
 * Global.measureSecond and are saved as MEASURE_MINUTE and MEASURE_SECOND. They are then redrawn
 * as text and used to set a repeating wake-up alarm that broadcasts the measurement action.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.dialog.OnTimeSetListener;
import com.gallenix.nine.memory.reboot.free.dialog.TimePickerDialog;

public class OptionsGraphFragment extends Fragment implements OnClickListener, OnTimeSetListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_options_graph, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindMeasureClick(view);
		refreshDisplay();

	}

	private void bindMeasureClick(View view) {
		RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.fragment_options_graph_measure_sub_layout);
		layout.setOnClickListener(this);
	}

	/**
	 * Redraws the interval from Global, and it reads getView(), so the view must already exist.
	 */
	public void refreshDisplay() {
		updateTimerText();
	}
	
	private void updateTimerText() {
		String timer = new String();

		// Each part is padded to two digits, so 5 minutes 7 seconds shows as 05m:07s and 12
		// minutes 30 seconds as 12m:30s.
		if (Global.measureMinute < 10) {
			timer = timer.concat("0" + Global.measureMinute + "m");
		} else {
			timer = timer.concat(String.valueOf(Global.measureMinute) + "m");
		}

		if (Global.measureSecond < 10) {
			timer = timer.concat(":" + "0" + Global.measureSecond + "s");
		} else {
			timer = timer.concat(":" + Global.measureSecond + "s");
		}
		TextView tv = (TextView) this.getView().findViewById(R.id.fragment_options_graph_measure_timer);
		tv.setText(timer);
	}
	
	private void saveInt(String _key, int _value){
		SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt(_key, _value);
		editor.commit();
	}
	
	private void scheduleMeasurement(){
		SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		// Interval in milliseconds, so 2 minutes 30 seconds gives 120000 + 30000 = 150000.
		long interval = (Global.measureMinute * 1000 * 60) + (Global.measureSecond * 1000);
		// A stored NEXT_MEASURE_TIME becomes the first trigger time when present. Otherwise the
		// first alarm is one interval from now.
		long fireTime = prefs.getLong("NEXT_MEASURE_TIME", System.currentTimeMillis() + interval);
		
	    Intent intent = new Intent("com.gallenix.nine.memory.reboot.free.ACTION_MEMORY_MEASUREMENT");
	    // Request code 0 and flags 0 yield the same PendingIntent for this action each time. As a
	    // result, setRepeating replaces any alarm already set with it instead of adding a second
	    // one.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getActivity(), 0, intent, 0);
	    AlarmManager manager = (AlarmManager) this.getActivity().getSystemService(Context.ALARM_SERVICE);
	    
	    // RTC_WAKEUP reads fireTime as wall-clock milliseconds and wakes the device when the alarm
	    // fires.
	    int type = AlarmManager.RTC_WAKEUP;
	    
	    manager.setRepeating(type, fireTime, interval, pendingIntent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fragment_options_graph_measure_sub_layout:
			// type 2 asks for the measurement interval
			TimePickerDialog dialog = new TimePickerDialog(this.getActivity(), 
					R.style.Theme_MyDialog_Floating, this, (short) 2);
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimeSet(int _minutes, int _seconds, short _type) {
		// Only type 2 results are handled, and others are ignored. The Globals are set first
		// because saveInt, updateTimerText and scheduleMeasurement all read them.
		switch(_type){
		case 2:
			Toast.makeText(this.getActivity(), R.string.alarmed_set_interval, Toast.LENGTH_SHORT).show();
			Global.measureMinute = _minutes;
			Global.measureSecond = _seconds;
			saveInt("MEASURE_MINUTE", Global.measureMinute);
			saveInt("MEASURE_SECOND", Global.measureSecond);
			updateTimerText();
			scheduleMeasurement();
			break;
		}
	}
}
