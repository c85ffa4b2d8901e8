/*
 * A LinearLayout that sets its background from Global.getColorResourceId for
 * R.id.fragment_active_top_layout, the same key TopRelativeLayout uses.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

/**
 * Turns off lint's NewApi check for the whole class.
 */
@SuppressLint("NewApi")
public class TopLinearLayout extends LinearLayout {
	
	public TopLinearLayout(Context context) {
		super(context);
		setStyle(context);
	}

	public TopLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Runs after super, so it replaces any android:background from XML.
			this.setBackgroundResource(Global.getColorResourceId(R.id.fragment_active_top_layout, context));
		}
	}
}
