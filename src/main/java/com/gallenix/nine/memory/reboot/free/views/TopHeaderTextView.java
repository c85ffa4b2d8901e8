/*
 * Styles the top bar header text with the light DINPro font, shared through Global.lightTypeface,
 * and a color picked through Global.getColorResourceId; it sets no text appearance or shadow, so
 * size and other text settings come from XML.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopHeaderTextView extends TextView {
	
	public TopHeaderTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public TopHeaderTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopHeaderTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}

	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.lightTypeface == null) {
				Global.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Light.ttf");
			}
			setTypeface(Global.lightTypeface);
			// getColor receives the id Global.getColorResourceId returns, so that id must name a
			// color resource.
			setTextColor(getResources().getColor(Global.getColorResourceId(R.id.fragment_active_top_layout_textview, context)));
		}
	}
}
