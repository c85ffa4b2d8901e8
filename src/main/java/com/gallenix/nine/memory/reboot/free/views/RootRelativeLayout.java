/*
 * A RelativeLayout that takes its background from Global.getColorResourceId keyed on
 * R.id.fragment_root, matching RootLinearLayout.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class RootRelativeLayout extends RelativeLayout {
	
	public RootRelativeLayout(Context context) {
		super(context);
		setStyle(context);
	}

	public RootRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public RootRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		// Skipped in the layout editor preview, which then shows no custom background; outside the
		// editor it replaces any XML android:background, since it runs after super.
		if (!isInEditMode()) {
			this.setBackgroundResource(Global
					.getColorResourceId(R.id.fragment_root, context));
			
		}
	}
	
}
