/*
 * An ImageView that shows the drawable Global.getColorResourceId returns for
 * R.id.fragment_home_top_layout_icon, applied by setStyle from each constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopHomeImageView extends ImageView {
	
	public TopHomeImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public TopHomeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopHomeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Skipped in the editor preview; elsewhere it replaces any android:src from XML
			// because super has already run.
			setImageResource(Global.getColorResourceId(R.id.fragment_home_top_layout_icon, context));
		}
	}
	
}
