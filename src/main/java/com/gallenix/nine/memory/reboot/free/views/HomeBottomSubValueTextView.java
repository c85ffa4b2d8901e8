/*
 * Styles a TextView for the value lines under the home header with a value text appearance, the
 * regular DINPro font and a downward shadow, and recolors one view by its id. Constructors call
 * setStyle after super, so these settings override the XML attributes.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HomeBottomSubValueTextView extends TextView {
	
	public HomeBottomSubValueTextView(Context context) {
		super(context);
		setStyle(context);
	}

	public HomeBottomSubValueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public HomeBottomSubValueTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			if (Global.regularTypeface == null) {
				Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
			}
			setTextAppearance(context, Global.getColorResourceId(R.id.text_style_home_sub_value, context));
			setTypeface(Global.regularTypeface);
			setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)), getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
			/*
			 * Custom color for used memory value.
			 */
			if (getId() == R.id.fragment_home_bottom_used_mem_textview) {
				// Runs after setTextAppearance so this color wins over the style's; the id is the
				// android:id set by the two- and three-argument constructors, while the
				// one-argument constructor leaves View.NO_ID, so the branch is skipped.
				setTextColor(getResources().getColor(Global.getColorResourceId(R.id.text_color_home_sub_memory_value, context)));
			}
		}
	}
}
