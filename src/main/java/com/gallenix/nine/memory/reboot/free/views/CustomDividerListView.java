/*
 * List view that sets its divider drawable, from the app_divider key, and a one-dip divider height
 * when constructed.
 */
package com.gallenix.nine.memory.reboot.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ListView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class CustomDividerListView extends ListView {
    public CustomDividerListView(Context context) {
        super(context);
        setStyle(context);
    }

    public CustomDividerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context);
    }

    public CustomDividerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context);
    }

    public void setStyle(Context context) {
        if (!isInEditMode()) {
            if (Global.regularTypeface == null) {
                Global.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Regular.ttf");
            }
            // setDivider resets the divider height to the drawable's intrinsic height, so the
            // explicit height must be set after it.
            setDivider(getResources().getDrawable(Global.getColorResourceId(R.id.app_divider, context)));
            // One density-independent pixel is converted to pixels and truncated by the cast:
            // density 2.0 gives 2 px, while density 1.5 gives 1.5 and so 1 px.
            setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()));
        }
    }
}
