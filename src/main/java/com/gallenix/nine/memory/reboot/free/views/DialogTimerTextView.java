/*
 * Text view for the dialog timer, styled at construction with the text_style_dialog_timer
 * appearance, the light typeface and a downward shadow.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DialogTimerTextView extends TextView {
    public DialogTimerTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public DialogTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DialogTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // Uses the separate lightTypeface cache holding DINPro-Light, not regularTypeface; the
            // two statics are filled independently, each on first use.
            if (Global.lightTypeface == null) {
                // The font is created from the asset only while the static is null; each later
                // timer view reuses the one Typeface object.
                Global.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Light.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_dialog_timer, context));
            // This comes after setTextAppearance, so the light face is not replaced by a typeface
            // carried in the appearance style.
            setTypeface(Global.lightTypeface);
            // The radius is 1 and the horizontal offset 0; the vertical offset and color come from
            // the same resource keys the regular-weight text views use.
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
        }
    }
}
