/*
 * Button for the rate-me dialog that takes the rate-me text appearance, the shared regular
 * typeface, a downward shadow and the app cell background. Only the instance whose id is
 * dialog_rate_me_rate_button also gets an icon.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DialogRateMeButton extends Button {
    public DialogRateMeButton(Context context) {
        super(context);
        setStyle(context);
    }

    public DialogRateMeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DialogRateMeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_rate_me_button, context));
            setTypeface(Global.regularTypeface);
            setShadowLayer(1, 0, getResources().getInteger(Global.getColorResourceId(R.id.shadow_down_direction, context)),
                    getResources().getColor(Global.getColorResourceId(R.id.shadow_down_color, context)));
            setBackgroundResource(Global.getColorResourceId(R.id.app_cell_background, this.getContext()));
            // getId() holds the XML id at this point, so a view built with the one-argument
            // constructor has no id yet and never gets the icon.
            if (getId() == R.id.dialog_rate_me_rate_button) {
                // The same id doubles as the lookup key; the drawable goes in the right-hand slot
                // with its intrinsic size as bounds, and the other three slots are cleared.
                setCompoundDrawablesWithIntrinsicBounds(null, null, this.getContext().getResources().getDrawable(Global.getColorResourceId(R.id.dialog_rate_me_rate_button, this.getContext())), null);
            }
        }
    }
}
