/*
 * Image view for the go-pro dialog that loads its picture from the dialog_go_pro_imageview key
 * when constructed.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class DialogGoProImageView extends ImageView {
    public DialogGoProImageView(Context context) {
        super(context);
        setStyle(context);
    }

    public DialogGoProImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public DialogGoProImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            // getContext() returns the constructor's context, so the result matches passing
            // context directly; in edit mode the XML src stays shown.
            setImageResource(Global.getColorResourceId(R.id.dialog_go_pro_imageview, this.getContext()));
        }
    }
}
