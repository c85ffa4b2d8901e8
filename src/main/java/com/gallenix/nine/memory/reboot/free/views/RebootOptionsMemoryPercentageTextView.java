/*
 * Styles the memory percentage TextView on the reboot options screen with the light DINPro font, a
 * percentage text appearance and a downward shadow; setStyle runs after super in all constructors,
 * so it wins over XML attributes.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class RebootOptionsMemoryPercentageTextView extends TextView {
	
	public RebootOptionsMemoryPercentageTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public RebootOptionsMemoryPercentageTextView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public RebootOptionsMemoryPercentageTextView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Loaded once into Global.lightTypeface and shared with the other light-font views.
			if (Global.lightTypeface == null) {
				Global.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Light.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_memory_percentage, context));
			// Must follow setTextAppearance: an appearance can set its own typeface, and applying
			// the cached light font last keeps it in place.
			setTypeface(Global.lightTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
