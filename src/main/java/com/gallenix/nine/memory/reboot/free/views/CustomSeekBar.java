/*
 * Seek bar that replaces its thumb and progress drawables at construction with the ones looked up
 * for the seekbar_thumb and seekbar_background keys.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class CustomSeekBar extends SeekBar {
    public CustomSeekBar(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    /**
     * This method is private, so it runs only from the three constructors, once per view.
     */
    private void setStyle(Context context) {
        if (!isInEditMode()) {
            this.setThumb(getResources().getDrawable(Global.getColorResourceId(R.id.seekbar_thumb, context)));
            // The progress drawable is what SeekBar draws for both the track and the filled
            // progress part.
            setProgressDrawable(getResources().getDrawable(Global.getColorResourceId(R.id.seekbar_background, context)));
        }
    }
}
