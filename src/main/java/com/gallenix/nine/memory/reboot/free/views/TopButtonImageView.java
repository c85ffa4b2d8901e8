/*
 * An ImageView styled as a top bar button: a shared button background plus an icon chosen by the
 * view's own id through Global.getColorResourceId.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class TopButtonImageView extends ImageView {
	
	public TopButtonImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public TopButtonImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public TopButtonImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			setBackgroundResource(Global.getColorResourceId(R.id.top_layout_button_background, context));
			// getId() is the XML android:id only for the two- and three-argument constructors; the
			// one-argument one passes View.NO_ID.
			setImageResource(Global.getColorResourceId(this.getId(), context));
		}
	}
	
}
