/*
 * Handles taps on rows of the ignore list. Each tap flips the row's checkbox, updates the adapter
 * and the shared Global.ignoredApps list, and then stores that list through the fragment.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.R;
import com.gallenix.nine.memory.reboot.free.adapter.IgnoreListAdapter;

class IgnoreChildClickListener implements ExpandableListView.OnChildClickListener {
	private final IgnoreFragment fragment;

	IgnoreChildClickListener(IgnoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
		CheckBox ignoredCheckbox = (CheckBox)v.findViewById(R.id.fragment_ignore_child_checkbox);
		ignoredCheckbox.setChecked(!ignoredCheckbox.isChecked());
		
		
		// Child 0 of each group is the select-all row; group 0 is passed as the user group and any
		// other group as the second one.
		if (childPosition == 0) {
			fragment.setGroupChecked(groupPosition == 0, ignoredCheckbox.isChecked());
		}
		else {
			TextView title = (TextView)v.findViewById(R.id.fragment_ignore_child_title);
			title.setEnabled(ignoredCheckbox.isChecked());
			
			IgnoreListAdapter adapter = (IgnoreListAdapter)parent.getExpandableListAdapter();
			adapter.setIgnored(groupPosition, childPosition, ignoredCheckbox.isChecked());
			
			String app = adapter.getChildName(groupPosition, childPosition);
			int index = Global.ignoredApps.indexOf(app);
			
			// Membership is flipped by presence, not by the checkbox state: an absent name is
			// added and a present one is removed.
			if (index == -1) {
				Global.ignoredApps.add(app);
				adapter.notifyDataSetChanged();
			}
			else {
				Global.ignoredApps.remove(index);
				adapter.notifyDataSetChanged();
			}		
		}	
		
		fragment.saveExcludeList();
		
		// Returning true marks the click as handled.
		return true;
	}
}
