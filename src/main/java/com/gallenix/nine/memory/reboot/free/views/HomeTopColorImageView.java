/*
 * An ImageView that picks its drawable from its own id, passing getId() through
 * Global.getColorResourceId, so one class can serve several ids in XML.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;

public class HomeTopColorImageView extends ImageView {
	
	public HomeTopColorImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public HomeTopColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public HomeTopColorImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	
	public void setStyle(Context context) {
		if (!isInEditMode()) {
			// From the one-argument constructor getId() is still View.NO_ID; call setStyle again
			// after setId to pick the image.
			setImageResource(Global.getColorResourceId(this.getId(), context));
		}
	}
	
}
