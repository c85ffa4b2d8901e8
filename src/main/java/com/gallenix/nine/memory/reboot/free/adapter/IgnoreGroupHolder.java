/*
 * Caches the title view of an ignore list group header for reuse.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.widget.TextView;

class IgnoreGroupHolder {
	public TextView titleView;
	final IgnoreListAdapter adapter;
    IgnoreGroupHolder(IgnoreListAdapter ignoreListAdapter) {
        this.adapter = ignoreListAdapter;
    }
}
