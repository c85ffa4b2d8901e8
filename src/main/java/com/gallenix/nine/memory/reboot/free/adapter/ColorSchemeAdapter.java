/*
 * Lists eight color schemes whose ids, name strings and preview drawables sit in parallel arrays
 * indexed by position. For each position, the caller's selected array decides whether the row
 * shows the name and a checkbox, or the price and unlock texts instead. Among the shown rows, only
 * the scheme equal to Global.colorScheme gets an enabled name and a checked box. Rows are reused
 * through a ColorSchemeRowHolder kept as the view tag.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;

public class ColorSchemeAdapter extends BaseAdapter {

    /**
     * The array reference is stored, not copied, so later changes by the caller show on the next
     * getView; it needs at least eight entries or getView throws ArrayIndexOutOfBoundsException.
     */
    private boolean[] selected;
    private LayoutInflater inflater;
    /**
     * Ids equal their positions and serve as both items and item ids; the three arrays must stay
     * the same length and in matching order.
     */
    private int[] schemeIds = {0, 1, 2, 3, 4, 5, 6, 7};
    private int[] schemeNameIds = {R.string.white_rainbow_scheme, R.string.black_rainbow_scheme,
        R.string.white_violet_scheme, R.string.black_violet_scheme, R.string.white_blue_scheme,
        R.string.black_blue_scheme, R.string.white_green_scheme, R.string.black_green_scheme};
    private int[] schemeDrawableIds = {R.drawable.theme_w_rainbow, R.drawable.theme_b_rainbow,
        R.drawable.theme_w_v, R.drawable.theme_b_v, R.drawable.theme_w_bl,
        R.drawable.theme_b_bl, R.drawable.theme_w_g, R.drawable.theme_b_g};
    private Context context;

    public ColorSchemeAdapter(boolean[] selected, LayoutInflater inflater, Context context) {
        this.selected = selected;
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.schemeIds.length;
    }

    @Override
    public Object getItem(int position) {
        return this.schemeIds[position];
    }

    @Override
    public long getItemId(int position) {
        return this.schemeIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorSchemeRowHolder colorSchemeRowHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_options_color_scheme_row, parent, false);
            colorSchemeRowHolder = new ColorSchemeRowHolder(this);
            colorSchemeRowHolder.nameView = (TextView) convertView.findViewById(R.id.fragment_options_color_scheme_row_name);
            colorSchemeRowHolder.imageView = (ImageView) convertView.findViewById(R.id.fragment_options_color_scheme_row_imageview);
            colorSchemeRowHolder.checkBox = (CheckBox) convertView.findViewById(R.id.fragment_options_color_scheme_row_checkbox);
            colorSchemeRowHolder.priceView = (TextView) convertView.findViewById(R.id.fragment_options_color_scheme_row_price);
            colorSchemeRowHolder.unlockView = (TextView) convertView.findViewById(R.id.fragment_options_color_scheme_row_unlock_textview);
            convertView.setTag(colorSchemeRowHolder);
        } else {
            colorSchemeRowHolder = (ColorSchemeRowHolder) convertView.getTag();
        }

        // The preview image is set for every row, whichever branch follows.
        colorSchemeRowHolder.imageView.setImageResource(this.schemeDrawableIds[position]);

        // Both branches set all four visibilities, so a recycled row coming from the other state
        // never keeps stale views.
        if (selected[position] == true) {
            colorSchemeRowHolder.priceView.setVisibility(View.GONE);
            colorSchemeRowHolder.unlockView.setVisibility(View.GONE);
            colorSchemeRowHolder.nameView.setVisibility(View.VISIBLE);
            colorSchemeRowHolder.checkBox.setVisibility(View.VISIBLE);
            colorSchemeRowHolder.nameView.setText(context.getResources().getString(this.schemeNameIds[position]));
            // With Global.colorScheme equal to 3, only position 3 gets an enabled name and a
            // checked box; every other shown row is disabled and unchecked.
            colorSchemeRowHolder.nameView.setEnabled(this.schemeIds[position] == Global.colorScheme);
            colorSchemeRowHolder.checkBox.setChecked(this.schemeIds[position] == Global.colorScheme);
        } else {
            colorSchemeRowHolder.nameView.setVisibility(View.GONE);
            colorSchemeRowHolder.checkBox.setVisibility(View.GONE);
            colorSchemeRowHolder.priceView.setVisibility(View.VISIBLE);
            colorSchemeRowHolder.unlockView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
