/*
 * Text view for per-app memory percentage figures, styled on construction through setStyle with
 * the text_style_app_memory_percentage key, the shared regular typeface and a downward shadow.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class AppMemoryPercentageTextView extends TextView {
    public AppMemoryPercentageTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public AppMemoryPercentageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public AppMemoryPercentageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // The font is loaded from the asset only while the static is null; later views of any
            // class that checks regularTypeface reuse the same Typeface object.
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_app_memory_percentage, context));
            // This is set after setTextAppearance, because a text appearance can carry its own
            // typeface and would otherwise win.
            setTypeface(Global.regularTypeface);
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
