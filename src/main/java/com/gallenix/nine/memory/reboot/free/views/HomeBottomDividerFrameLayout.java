/*
 * Frame layout for the home screen's bottom divider that takes its background drawable from the
 * fragment_home_bottom_divider key at construction.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HomeBottomDividerFrameLayout extends FrameLayout {
    public HomeBottomDividerFrameLayout(Context context) {
        super(context);
        setStyle(context);
    }

    public HomeBottomDividerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public HomeBottomDividerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // This overrides any XML background, because it runs after the FrameLayout
            // constructor; in the layout editor the XML background is kept.
            setBackgroundResource(Global.getColorResourceId(R.id.fragment_home_bottom_divider, context));
        }
    }
}
