/*
 * Styles a TextView as the home sub-header text; every constructor calls setStyle after super, so
 * the look set here overrides what the XML attributes gave. The regular DINPro font is read from
 * assets once and kept in the static Global.regularTypeface for all views that share it.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HomeBottomSubHeaderTextView extends TextView {
	
	public HomeBottomSubHeaderTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public HomeBottomSubHeaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public HomeBottomSubHeaderTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.regularTypeface == null) {
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_home_sub_header, context));
			// Set after setTextAppearance, because an appearance style can carry its own typeface
			// that would otherwise replace this one.
			setTypeface(Global.regularTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
