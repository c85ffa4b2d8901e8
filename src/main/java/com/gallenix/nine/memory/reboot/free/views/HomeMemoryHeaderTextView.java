/*
 * Styles a TextView as the home memory header using the light DINPro font, a header text
 * appearance and a downward shadow; setStyle runs at the end of every constructor, so it overrides
 * XML attributes.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HomeMemoryHeaderTextView extends TextView {
	
	public HomeMemoryHeaderTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public HomeMemoryHeaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public HomeMemoryHeaderTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// Created once and kept in Global.lightTypeface; later views reuse it instead of
			// reading the asset again.
			if (Global.lightTypeface == null) {
				Global.lightTypeface = Typeface.createFromAsset(
						context.getAssets(), "fonts/DINPro-Light.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_home_memory_header, context));
			setTypeface(Global.lightTypeface);
			// Shadow radius 1 with zero horizontal offset; the vertical offset is an integer
			// resource and the color a color resource, both looked up through
			// Global.getColorResourceId, so an offset resource of 0 would put the shadow directly
			// under the glyphs.
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
