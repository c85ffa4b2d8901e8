/*
 * Text view for help-screen subheaders, styled at construction from the help text style with the
 * regular typeface.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class HelpSubHeaderTextView extends TextView {
    public HelpSubHeaderTextView(Context context) {
        super(context);
        setStyle(context);
    }

    public HelpSubHeaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public HelpSubHeaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    /**
     * This method is public; a repeated call re-applies the help style and regular typeface over
     * the view's current text settings.
     */
    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                // The font is loaded here only when no earlier view has loaded it, and it is then
                // shared by every view that reads regularTypeface.
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            // Same text_style_help key as HelpHeaderTextView; this view uses regularTypeface instead
            // of mediumTypeface, and no shadow layer is set.
            setTextAppearance(context, Global.getColorResourceId(R.id.text_style_help, context));
            // This must follow setTextAppearance, which may apply the style's own typeface.
            setTypeface(Global.regularTypeface);
        }
    }
}
