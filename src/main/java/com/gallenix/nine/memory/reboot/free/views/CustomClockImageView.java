/*
 * Image view that shows the image looked up with the clock_imageview key as soon as it is
 * constructed.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class CustomClockImageView extends ImageView {
    public CustomClockImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomClockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomClockImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    private void setStyle(Context context) {
        // setStyle is private, so the image is picked once per view here; any later
        // setImageResource call replaces it.
        if (!isInEditMode())
            setImageResource(Global.getColorResourceId(R.id.clock_imageview, context));
    }
}
