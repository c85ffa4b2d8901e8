/*
 * Image view whose picture depends on its own view id, which is passed to
 * Global.getColorResourceId as the lookup key.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;

public class CustomOptionsImageView extends ImageView {
    public CustomOptionsImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomOptionsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomOptionsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    private void setStyle(Context context) {
        // Here getId() returns the id the View constructor read from the layout XML attributes,
        // because setStyle runs after super.
        if (!isInEditMode())
            setImageResource(Global.getColorResourceId(getId(), context));
    }
}
