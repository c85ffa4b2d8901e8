/*
 * Styles a text view as an unlock button: background, regular DINPro font, text color and the text
 * itself all come from setStyle, which runs at the end of each constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class UnlockTextView extends TextView {
	
	public UnlockTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public UnlockTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public UnlockTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.regularTypeface == null) {
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setBackgroundResource(Global.getColorResourceId(R.id.bt_unlock, context));
			// Pads the localized buy string with three spaces on each side, so a string like Buy
			// becomes a nine-character label; this replaces any android:text from XML.
			String text = "   " + getResources().getString(R.string.buy) + "   ";
			setText(text);
			setTypeface(Global.regularTypeface);
			setTextColor(context.getResources().getColor(Global.getColorResourceId(R.id.text_color_unlock, context)));
		}
	}
}
