/*
 * Text view for app memory amounts whose constructors chain to TextView and then call setStyle.
 * That call applies the text_style_app_memory appearance, the cached regular typeface and a
 * shadow, all looked up for the current context.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class AppMemoryTextView extends TextView {
    public AppMemoryTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public AppMemoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public AppMemoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_app_memory, context));
            setTypeface(Global.regularTypeface);
            // The shadow radius is 1 and the horizontal offset 0; the vertical offset comes from
            // an integer resource and the color from a color resource, both chosen through
            // Global.getColorResourceId.
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
