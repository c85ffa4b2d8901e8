/*
 * An ImageView whose drawable is the resource Global.getColorResourceId gives for
 * R.id.system_imageview, set by a private setStyle from every constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class SystemProcessImageView extends ImageView {
	
	public SystemProcessImageView(Context context) {
		super(context);
		setStyle(context);
	}

	public SystemProcessImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}

	public SystemProcessImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	private void setStyle(Context context) {
		if (!isInEditMode()) {
			// Replaces any android:src from XML, since super has already applied the attributes;
			// in the editor preview the XML image stays.
			setImageResource(Global.getColorResourceId(R.id.system_imageview, context));
		}
	}
}
