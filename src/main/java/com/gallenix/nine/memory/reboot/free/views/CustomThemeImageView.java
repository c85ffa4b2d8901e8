/*
 * Image view that fills its background with a solid color resolved from the theme_imageview key,
 * drawn behind any image it shows.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class CustomThemeImageView extends ImageView {
    public CustomThemeImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomThemeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomThemeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // The resource is read as a color value, not a drawable, so the key must resolve to a
            // color resource or getColor throws Resources.NotFoundException.
            setBackgroundColor(getResources().getColor(Global.getColorResourceId(R.id.theme_imageview, context)));
        }
    }
}
