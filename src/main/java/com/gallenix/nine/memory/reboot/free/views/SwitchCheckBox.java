/*
 * A CheckBox whose button drawable is replaced by the resource Global.getColorResourceId returns
 * for R.id.app_checkbox_switch, applied from the private setStyle in each constructor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class SwitchCheckBox extends CheckBox {
	
	public SwitchCheckBox(Context context) {
		super(context);
		setStyle(context);
	}
	
	public SwitchCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStyle(context);
	}
	
	public SwitchCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStyle(context);
	}
	
	private void setStyle(Context context) {
		if (!isInEditMode()) {
			// Runs after super, so it replaces any android:button given in XML.
			setButtonDrawable(Global.getColorResourceId(R.id.app_checkbox_switch, context));
		}
	}
}
