/*
 * A RelativeLayout whose background is the resource Global.getColorResourceId returns for
 * R.id.fragment_active_top_layout, matching TopLinearLayout.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopRelativeLayout extends RelativeLayout {
	
	public TopRelativeLayout(Context context) {
		super(context);
		setStyle(context);
	}

	public TopRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Not applied in the layout editor preview; at run time it overrides any
			// android:background from XML, since super has already run.
			setBackgroundResource(Global.getColorResourceId(R.id.fragment_active_top_layout, context));
		}
	}
	
	
}
