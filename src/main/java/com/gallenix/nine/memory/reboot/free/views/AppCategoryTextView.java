/*
 * Text view for app category labels that styles itself from resources chosen by
 * Global.getColorResourceId as soon as it is built. Every constructor runs the matching TextView
 * constructor first and then setStyle, so these values replace any text appearance, typeface and
 * shadow the layout XML gave.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class AppCategoryTextView extends TextView {
    public AppCategoryTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public AppCategoryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public AppCategoryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {

        // Styling is skipped in the layout editor preview, which then shows the view with its XML
        // attributes only.
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_app_category, context));
            setTypeface(Global.regularTypeface);
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
