/*
 * Text view for help-screen headers that applies the text_style_help appearance and the medium
 * typeface, with no shadow, when constructed outside the layout editor.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HelpHeaderTextView extends TextView {
    public HelpHeaderTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public HelpHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public HelpHeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // mediumTypeface is a separate static cache holding DINPro-Medium, filled on first
            // use.
            if (Global.mediumTypeface == null) {
                // The font is loaded from the asset at most once, while the static stays non-null.
                Global.mediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.ttf");
            }
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_help, context));
            // This is set last so the medium face overrides any typeface the help text style
            // carries.
            setTypeface(Global.mediumTypeface);
        }
    }
}
