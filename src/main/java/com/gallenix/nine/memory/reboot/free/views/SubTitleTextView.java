/*
 * Styles a TextView as a subtitle with the regular DINPro font, the sub-title text appearance and
 * a downward shadow; setStyle is private here, so the styling is applied only from the
 * constructors.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class SubTitleTextView extends TextView {
	
	public SubTitleTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public SubTitleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public SubTitleTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	private void setStyle(Context context) {
		if (!isInEditMode()) {
			// Shares Global.regularTypeface with the other regular-font views and loads it only if it
			// is still null.
			if (Global.regularTypeface == null) {
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_sub_title, context));
			// Set after setTextAppearance so a typeface from the appearance style does not replace
			// the shared regular font.
			setTypeface(Global.regularTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
		}
	}
}
