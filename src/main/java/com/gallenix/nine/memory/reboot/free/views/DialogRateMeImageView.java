/*
 * Image view for the rate-me dialog whose picture is loaded through the dialog_rate_me_imageview
 * key at construction.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DialogRateMeImageView extends ImageView {

    public DialogRateMeImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public DialogRateMeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DialogRateMeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // This replaces any src given in the layout XML, because it runs after the ImageView
            // constructor has read the attributes; in edit mode the XML src stays.
            setImageResource(Global.getColorResourceId(R.id.dialog_rate_me_imageview, this.getContext()));
        }
    }
}
