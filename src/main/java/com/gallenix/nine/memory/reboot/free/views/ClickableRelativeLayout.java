/*
 * Relative layout whose background drawable is looked up through Global.getColorResourceId with
 * the app_cell_background key when the view is constructed.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class ClickableRelativeLayout extends RelativeLayout {
    public ClickableRelativeLayout(Context context) {
        super(context);
        setStyle(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public ClickableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // This replaces any background from the layout XML, since it runs after the
            // RelativeLayout constructor has applied the attributes.
            setBackgroundResource(Global.getColorResourceId(R.id.app_cell_background, context));
        }
    }
}
