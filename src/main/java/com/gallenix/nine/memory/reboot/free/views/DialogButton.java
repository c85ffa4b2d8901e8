/*
 * Dialog button styled like the app text views, with the text_style_dialog_button appearance,
 * regular typeface and shadow. It also gets the app cell background drawable.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DialogButton extends Button {
    public DialogButton(Context context) {
        super(context);
        setStyle(context);
    }

    public DialogButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            // This is applied before setTypeface, so the cached typeface ends up on the button
            // rather than one from the appearance style.
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_dialog_button, context));
            setTypeface(Global.regularTypeface);
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
            // this.getContext() is the context handed to the constructor, so this lookup uses the
            // same context as the others; the background replaces the Button default.
            setBackgroundResource(Global.getColorResourceId(R.id.app_cell_background, this.getContext()));
        }
    }
}
