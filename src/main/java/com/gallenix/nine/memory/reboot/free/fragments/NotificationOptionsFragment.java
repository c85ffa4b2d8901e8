/*
 * Drives the notification settings screen. Four tappable rows and four checkboxes edit the shared
 * Global flags for enabled, type and sound, and each change is stored in the MY_REBOOT_PREFERENCES
 * file. Row taps go through onClick and box changes go through onCheckedChanged, and both end in
 * applyNotificationState, enablePopupMode, enableNotificationMode or applySoundState. Type 1
 * (popup) and type 2 (status bar) act as exclusive options, and the sound controls depend on type
 * 2. Because setChecked fires the check listener whenever a box really changes, many updates made
 * in code loop back through onCheckedChanged and save the same value again.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class NotificationOptionsFragment extends Fragment implements OnClickListener, OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_options_notifications, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners are attached before syncFromPrefs, so any box whose state changes during that
		// sync already reaches onCheckedChanged and writes its value back to preferences.
		bindEnableClicks(view);
		bindCheckListeners(view);
		syncFromPrefs();
	}

	private void bindEnableClicks(View view) {
		RelativeLayout enableLayout = (RelativeLayout) view.findViewById(R.id.fragment_notification_enable_layout);
		enableLayout.setOnClickListener(this);
		RelativeLayout soundLayout = (RelativeLayout) view.findViewById(R.id.fragment_notification_sound_layout);
		soundLayout.setOnClickListener(this);
		RelativeLayout popupLayout = (RelativeLayout) view.findViewById(R.id.fragment_notification_popup_layout);
		popupLayout.setOnClickListener(this);
		RelativeLayout notificationLayout = (RelativeLayout) view.findViewById(R.id.fragment_notification_notification_layout);
		notificationLayout.setOnClickListener(this);
	}

	private void bindCheckListeners(View view) {
		CheckBox enableCheckbox = (CheckBox) view.findViewById(R.id.fragment_notification_enable_checkbox);
		enableCheckbox.setOnCheckedChangeListener(this);
		CheckBox popupCheckbox = (CheckBox) view.findViewById(R.id.fragment_notification_checkbox_popup);
		popupCheckbox.setOnCheckedChangeListener(this);
		CheckBox notificationCheckbox = (CheckBox) view.findViewById(R.id.fragment_notification_checkbox_notification);
		notificationCheckbox.setOnCheckedChangeListener(this);
		CheckBox soundCheckbox = (CheckBox) view.findViewById(R.id.fragment_notification_sound_checkbox);
		soundCheckbox.setOnCheckedChangeListener(this);
	}

	private void syncFromPrefs() {
		CheckBox checkbox = (CheckBox) this.getView().findViewById(R.id.fragment_notification_enable_checkbox);
		checkbox.setChecked(Global.notificationEnabled);
		// Passing false redraws from Global without taking the saving branch.
		// applyNotificationState enables the header, both type rows and their boxes from the flag.
		// It enables the sound row, header, value and box only when the flag is on and
		// Global.notificationType is 2, and it checks the three boxes from Global. For example,
		// enabled with type 1 leaves the popup box checked and every sound control disabled.
		applyNotificationState(Global.notificationEnabled, false);
	}

	private void toggleNotificationEnabled() {
		CheckBox checkbox = (CheckBox) this.getView().findViewById(R.id.fragment_notification_enable_checkbox);
		// Flipping the box also fires onCheckedChanged, which applies and saves the new state
		// before the next line does the same with the same value.
		checkbox.setChecked(!checkbox.isChecked());
		applyNotificationState(checkbox.isChecked(), true);
	}
	
	private void toggleSoundEnabled(){
		CheckBox checkbox = (CheckBox) this.getView().findViewById(R.id.fragment_notification_sound_checkbox);
		// The flip fires onCheckedChanged too, so the new value reaches applySoundState by both
		// paths.
		checkbox.setChecked(!checkbox.isChecked());
		applySoundState(checkbox.isChecked(), true);
	}

	/**
	 * A type row only selects its type, and tapping the row of the type already chosen selects it
	 * again rather than clearing it.
	 */
	private void onPopupLayoutClicked() {
		enablePopupMode();
	}

	private void onNotificationLayoutClicked() {
		enableNotificationMode();
	}

	// notification type 1 shows a popup, type 2 a status bar notification (which may play a sound)
	private void applyNotificationState(boolean _enabled, boolean _fromClick) {
		((TextView) this.getView().findViewById(R.id.fragment_notification_enable_header)).setEnabled(_enabled);
		((RelativeLayout) this.getView().findViewById(R.id.fragment_notification_popup_layout)).setEnabled(_enabled);
		((RelativeLayout) this.getView().findViewById(R.id.fragment_notification_notification_layout)).setEnabled(_enabled);
		((RelativeLayout) this.getView().findViewById(R.id.fragment_notification_sound_layout)).setEnabled(_enabled && Global.notificationType == 2);
		((TextView) this.getView().findViewById(R.id.fragment_notification_textview_popup)).setEnabled(_enabled);
		((TextView) this.getView().findViewById(R.id.fragment_notification_textview_notification)).setEnabled(_enabled);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_popup)).setEnabled(_enabled);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_popup)).setChecked(Global.notificationType == 1);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_notification)).setEnabled(_enabled);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_notification)).setChecked(Global.notificationType == 2);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_header)).setEnabled(_enabled && Global.notificationType == 2);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_value)).setEnabled(_enabled && Global.notificationType == 2);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_sound_checkbox)).setEnabled(_enabled && Global.notificationType == 2);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_sound_checkbox)).setChecked(Global.notificationSound);
		// Only toggles update Global.notificationEnabled and NOTIFICATION_ENABLED, because
		// syncFromPrefs passes false. commit() writes synchronously on the calling thread.
		if (_fromClick) {
			Global.notificationEnabled = _enabled;
			SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("NOTIFICATION_ENABLED", _enabled);
			editor.commit();
		}
	}

	/**
	 * Clears the notification box and disables the sound controls before checking the popup box,
	 * then stores type 1. Checking the popup box fires onCheckedChanged, which calls this method
	 * once more. That nested call does not recurse again, because the box is already checked and
	 * setChecked(true) then fires nothing. Clearing the notification box fires the listener with
	 * false, which is ignored.
	 */
	private void enablePopupMode() {
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_notification)).setChecked(false);
		((RelativeLayout) this.getView().findViewById(R.id.fragment_notification_sound_layout)).setEnabled(false);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_header)).setEnabled(false);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_value)).setEnabled(false);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_sound_checkbox)).setEnabled(false);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_popup)).setChecked(true);
		Global.notificationType = 1;
		SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("NOTIFICATION_TYPE", Global.notificationType);
		editor.commit();
	}

	/**
	 * Mirror of enablePopupMode for type 2. It clears the popup box, enables every sound control,
	 * checks the notification box and stores NOTIFICATION_TYPE as 2.
	 */
	private void enableNotificationMode() {
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_popup)).setChecked(false);
		((RelativeLayout) this.getView().findViewById(R.id.fragment_notification_sound_layout)).setEnabled(true);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_header)).setEnabled(true);
		((TextView) this.getView().findViewById(R.id.fragment_notification_sound_value)).setEnabled(true);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_sound_checkbox)).setEnabled(true);
		((CheckBox) this.getView().findViewById(R.id.fragment_notification_checkbox_notification)).setChecked(true);
		Global.notificationType = 2;
		SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putInt("NOTIFICATION_TYPE", Global.notificationType);
		editor.commit();
	}
	
	/**
	 * Both callers pass true. The box itself is left alone because each caller has already set it.
	 */
	private void applySoundState(boolean _enabled, boolean _fromClick){
		if (_fromClick) {
			Global.notificationSound = _enabled;
			SharedPreferences prefs = this.getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putBoolean("NOTIFICATION_SOUND", _enabled);
			editor.commit();
		}
	}

	@Override
	public void onClick(View view) {
		// The enable and sound rows flip their boxes, while the popup and notification rows only
		// select their type. A row set disabled by setEnabled(false) delivers no clicks, so the
		// sound row stays inert while applyNotificationState or enablePopupMode has it disabled.
		switch (view.getId()) {
		case R.id.fragment_notification_enable_layout:
			toggleNotificationEnabled();
			break;
		case R.id.fragment_notification_popup_layout:
			onPopupLayoutClicked();
			break;
		case R.id.fragment_notification_notification_layout:
			onNotificationLayoutClicked();
			break;
		case R.id.fragment_notification_sound_layout:
			toggleSoundEnabled();
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		switch (view.getId()) {
		case R.id.fragment_notification_enable_checkbox:
			applyNotificationState(isChecked, true);
			break;
		case R.id.fragment_notification_sound_checkbox:
			applySoundState(isChecked, true);
			break;
		case R.id.fragment_notification_checkbox_popup:
			// Unchecking a type box is ignored, and only a check switches the type. The mode
			// method then clears the other box.
			if (isChecked) {
				enablePopupMode();
			}
			break;
		case R.id.fragment_notification_checkbox_notification:
			if (isChecked) {
				enableNotificationMode();
			}
			break;
		}
	}
}
