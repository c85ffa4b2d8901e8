package com.gallenix.nine.memory.reboot.free.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;

/**
 * A TextView drawn with the DINPro-Light font from assets.
 */
public class DinProLightTextView extends TextView {

	public DinProLightTextView(Context context) {
		super(context);
		setTypeface(context);
	}

	public DinProLightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(context);
	}

	public DinProLightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setTypeface(context);
	}
	
	private void setTypeface(Context context){
		// Skipped in edit mode (layout preview).
		if (!isInEditMode()) {
			// The font is loaded once and kept in Global.lightTypeface, so all instances share one Typeface
			// instead of reading the file for each view.
			if (Global.lightTypeface == null) {
	            Global.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Light.ttf");
	        }
	        setTypeface(Global.lightTypeface);
		}
	}

}
