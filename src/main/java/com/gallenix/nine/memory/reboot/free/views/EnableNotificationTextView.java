/*
 * Text view for the enable-notification label. Like the other text views, it calls setStyle from
 * every constructor after the TextView constructor has run, and it skips styling in the layout
 * editor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class EnableNotificationTextView extends TextView {
    public EnableNotificationTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public EnableNotificationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public EnableNotificationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                // The font is assigned into the shared static, so whichever styled view is built
                // first pays for the asset load and the rest reuse it.
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            // Key text_style_notification; everything else matches the app text views, including
            // the shared regularTypeface cache and the resource-driven shadow.
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_notification, context));
            // This is set after the text appearance so the style cannot override it.
            setTypeface(Global.regularTypeface);
            // The vertical shadow offset is read with getInteger, so the looked-up resource must
            // be an integer resource.
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
