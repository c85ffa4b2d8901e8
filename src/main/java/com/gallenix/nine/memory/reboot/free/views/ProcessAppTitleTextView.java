/*
 * Styles a TextView as a process list app title: the regular DINPro font cached in
 * Global.regularTypeface, a title text appearance and a downward shadow, all applied by setStyle
 * at the end of each constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class ProcessAppTitleTextView extends TextView {
	
	public ProcessAppTitleTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public ProcessAppTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public ProcessAppTitleTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		// Skipped in the layout editor preview, where the font asset and the Global lookups are
		// not used and the widget shows as a plain TextView.
		if (!isInEditMode()) {
			if (Global.regularTypeface == null) {
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_process_app_title, context));
			setTypeface(Global.regularTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
