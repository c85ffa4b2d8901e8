/*
 * Caches the views of one color scheme row so ColorSchemeAdapter can reuse a recycled row by
 * reading its tag instead of searching the layout again.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ColorSchemeRowHolder
{
    public TextView nameView;
    public ImageView imageView;
    public CheckBox checkBox;
    public TextView priceView;
    public TextView unlockView;
    final ColorSchemeAdapter adapter;
    ColorSchemeRowHolder(ColorSchemeAdapter colorSchemeAdapter) {
        this.adapter = colorSchemeAdapter;
    }
}
