/*
 * Text view for app titles that applies the text_style_app_title appearance, the regular typeface
 * and the shared shadow settings at construction time, unless it is being drawn in the layout
 * editor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class AppTitleTextView extends TextView {
    public AppTitleTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public AppTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public AppTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    /**
     * This method is public, so it can be called again later; each call re-applies the looked-up
     * appearance, typeface and shadow over whatever the view had at that point.
     */
    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null)
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_app_title, context));
            setTypeface(Global.regularTypeface);
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
