/*
 * Styles a TextView with the Coral font, a thanks text appearance and a downward shadow, applied
 * by setStyle after super in each constructor so XML attributes are overridden.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

/**
 * Label using Coral.otf, cached in its own Global.coralTypeface field apart from the DINPro fonts.
 */
public class ThanksTextView extends TextView {
	
	public ThanksTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public ThanksTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public ThanksTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		// In the layout editor preview nothing here runs, so the preview shows the default font
		// rather than the asset font.
		if (!isInEditMode()) {
			if (Global.coralTypeface == null) {
				Global.coralTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Coral.otf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_thanks, context));
			// Applied after setTextAppearance, which can set a typeface of its own.
			setTypeface(Global.coralTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
	
}
