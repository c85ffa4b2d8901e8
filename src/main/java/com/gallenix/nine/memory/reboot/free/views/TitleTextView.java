/*
 * Styles a TextView as a screen title with the regular DINPro font, the title text appearance and
 * a shadow, all set by setStyle at the end of each constructor so they override XML attributes.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TitleTextView extends TextView {
	
	public TitleTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public TitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TitleTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.regularTypeface == null) {
				// Reads the asset only while Global.regularTypeface is null; later title views and
				// other regular-font views reuse the same Typeface object.
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_title, context));
			setTypeface(Global.regularTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
	
}
