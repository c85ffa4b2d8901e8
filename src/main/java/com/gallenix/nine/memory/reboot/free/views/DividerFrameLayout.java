/*
 * Frame layout used as a divider, whose background drawable comes from the app_divider key, the
 * same key CustomDividerListView uses for its divider drawable.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DividerFrameLayout extends FrameLayout {
    public DividerFrameLayout(Context context) {
        super(context);
        setStyle(context);
    }

    public DividerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DividerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // Only the background is set here; the view's size stays whatever its layout
            // parameters give.
            setBackgroundResource(Global.getColorResourceId(R.id.app_divider, context));
        }
    }
}
