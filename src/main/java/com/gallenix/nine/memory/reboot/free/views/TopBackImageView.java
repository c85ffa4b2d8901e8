/*
 * An ImageView that shows the drawable Global.getColorResourceId returns for
 * R.id.fragment_active_top_layout_icon, set by setStyle from every constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopBackImageView extends ImageView {
	
	public TopBackImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public TopBackImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopBackImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Runs after super, so it replaces an android:src from XML; setStyle is public and can
			// be called again to reapply it.
			setImageResource(Global.getColorResourceId(R.id.fragment_active_top_layout_icon, context));
		}
	}
	
}
