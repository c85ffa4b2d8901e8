/*
 * Styles a TextView for the timer with the light DINPro font, the timer text appearance and a
 * downward shadow; the font is created from assets only while Global.lightTypeface is still null
 * and is then shared with the other light-font views.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TimeTextView extends TextView {
	
	public TimeTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TimeTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.lightTypeface == null) {
				Global.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Light.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_timer, context));
			// Comes after setTextAppearance so the appearance cannot override the light font.
			setTypeface(Global.lightTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
