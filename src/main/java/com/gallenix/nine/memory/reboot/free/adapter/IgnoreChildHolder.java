/*
 * Holds the views of one app row in the ignore list; IgnoreListAdapter fills and tags it only for
 * app rows, never for the child-0 "all" row.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class IgnoreChildHolder {
	public TextView titleView;
	public CheckBox checkBox;
	public ImageView iconView;
	public ImageView shadowView;
	public FrameLayout dividerView;
	final IgnoreListAdapter adapter;
    IgnoreChildHolder(IgnoreListAdapter ignoreListAdapter) {
        this.adapter = ignoreListAdapter;
    }
}
