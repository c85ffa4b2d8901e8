/*
 * Consumes every group tap by returning true, so ExpandableListView never collapses or expands a
 * group when it is tapped.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;
import android.widget.ExpandableListView;

class IgnoreGroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final IgnoreFragment fragment;

	IgnoreGroupClickListener(IgnoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView listview, View view, final int groupPosition, long id) {
		return true;
	}
}
