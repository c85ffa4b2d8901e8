/*
 * A LinearLayout that sets its background from Global.getColorResourceId keyed on
 * R.id.fragment_root, the same key RootRelativeLayout uses, so either root type gets the same
 * background.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

/**
 * Turns off lint's NewApi check for every call in this class.
 */
@SuppressLint("NewApi")
public class RootLinearLayout extends LinearLayout {
	
	public RootLinearLayout(Context context) {
		super(context);
		setStyle(context);
	}

	public RootLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public RootLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			setBackgroundResource(Global.getColorResourceId(R.id.fragment_root, context));
		}
	}
	
}
