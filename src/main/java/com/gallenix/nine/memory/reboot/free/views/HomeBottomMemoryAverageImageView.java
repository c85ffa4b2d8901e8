/*
 * Image view for the home screen's average-memory circle, whose image is loaded through the
 * fragment_home_bottom_average_mem_circle key when constructed.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HomeBottomMemoryAverageImageView extends ImageView {
    public HomeBottomMemoryAverageImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public HomeBottomMemoryAverageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public HomeBottomMemoryAverageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // The image is set only here; this class has no code that changes it afterwards, so
            // any later change must come through the usual ImageView setters.
            setImageResource(Global.getColorResourceId(R.id.fragment_home_bottom_average_mem_circle, context));
        }
    }
}
