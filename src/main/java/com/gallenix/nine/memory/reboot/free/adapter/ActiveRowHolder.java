/*
 * Caches the views of one running-process row so a recycled row is refilled without new lookups;
 * ActiveProcessAdapter fills it once per inflated row and stores it as the tag.
 */
package com.gallenix.nine.memory.reboot.free.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.utils.ProgressWheel;

class ActiveRowHolder {
	public TextView nameView;
	public TextView memoryView;
	public ProgressWheel progressWheel;
	public ImageView progressCenter;
	public TextView progressText;
	public ImageView imageView;
	final ActiveProcessAdapter adapter;
    ActiveRowHolder(ActiveProcessAdapter activeProcessAdapter) {
        this.adapter = activeProcessAdapter;
    }
}
