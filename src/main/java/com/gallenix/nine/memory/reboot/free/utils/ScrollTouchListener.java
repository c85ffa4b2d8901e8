/*
 * A touch and scroll listener pair for a ListView that turns a sideways swipe into a selection.
 * onTouch records where a gesture starts and judges it when the finger lifts. The scroll listener
 * from makeScrollListener flips the shared scrolling flag that onTouch checks. Both must be
 * installed on the same list, because the flag changes only through that listener.
 */
package com.gallenix.nine.memory.reboot.free.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Swipe to select: a sideways swipe on a row hands that row's position to the callback. A swipe
 * is decided on ACTION_UP: it must run further sideways than a quarter of the list width (at
 * least the touch slop) and less than half as far up or down. Swipes are off while the list
 * scrolls.
 */
public class ScrollTouchListener implements View.OnTouchListener {
	private final ListView list;
	private final ItemSelectionCallback callback;
	/**
	 * ViewConfiguration scales this to the screen density; it is read once, at construction.
	 */
	private final int touchSlop;
	/**
	 * The scroll listener writes this and onTouch reads it; both run on the UI thread.
	 */
	private boolean scrolling = false;
	private float downX;
	private float downY;
	/**
	 * This holds INVALID_POSITION between gestures, so a lift with no recorded down selects
	 * nothing.
	 */
	private int downPosition = ListView.INVALID_POSITION;

	public ScrollTouchListener(ListView list, ItemSelectionCallback callback) {
		this.list = list;
		this.callback = callback;
		touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// The row under the finger when the swipe starts is the one selected.
			downPosition = list.pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			// Distances are absolute, so left and right swipes count alike.
			float deltaX = Math.abs(event.getX() - downX);
			float deltaY = Math.abs(event.getY() - downY);
			int position = downPosition;
			// It is cleared before the check, so each down is used at most once.
			downPosition = ListView.INVALID_POSITION;
			// Example: a 720-pixel list needs more than 180 pixels sideways unless the touch slop
			// is larger; with deltaX at 200, deltaY must stay under 100.
			if (!scrolling && position != ListView.INVALID_POSITION
					&& deltaX > Math.max(touchSlop, list.getWidth() / 4) && deltaY < deltaX / 2) {
				// Not consumed: the list still sees the finger lift, so no row stays pressed.
				callback.onItemsSelected(list, new int[] { position });
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture drops its start row, so it can never be selected.
			downPosition = ListView.INVALID_POSITION;
			break;
		}
		// The listener always returns false, so the ListView still handles every event itself and
		// scrolling and clicks keep working.
		return false;
	}

	/**
	 * The list's scroll listener: swipes are ignored until the list is idle again.
	 */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle, touch scrolling or flinging, counts as scrolling.
				scrolling = scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}
}
