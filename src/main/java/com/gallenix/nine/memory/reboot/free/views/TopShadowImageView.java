/*
 * An ImageView that shows the drawable Global.getColorResourceId returns for
 * R.id.fragment_active_top_layout_shadow, set once per constructor by setStyle.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopShadowImageView extends ImageView {
	
	public TopShadowImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public TopShadowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopShadowImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Replaces any android:src from XML; the editor preview keeps the XML image because
			// this is skipped there.
			setImageResource(Global.getColorResourceId(R.id.fragment_active_top_layout_shadow, context));
		}
	}
	
}
