/*
 * This is the contract through which ScrollTouchListener reports the swiped row positions of a
 * ListView.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.widget.ListView;

/**
 * Receives the list positions a gesture selected.
 */
public interface ItemSelectionCallback {
	void onItemsSelected(ListView list, int[] positions);
}
