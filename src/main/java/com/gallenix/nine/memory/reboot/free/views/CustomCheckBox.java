/*
 * Check box whose button drawable is swapped at construction for the one Global.getColorResourceId
 * returns for the app_checkbox_notification key.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class CustomCheckBox extends CheckBox {
    public CustomCheckBox(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // Only the button image changes; the checked state is left as the CheckBox constructor
            // set it from the attributes.
            setButtonDrawable(Global.getColorResourceId(R.id.app_checkbox_notification, context));
        }
    }
}
