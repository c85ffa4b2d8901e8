package com.gallenix.nine.memory.reboot.free.fragments;

import android.util.Pair;
import android.widget.ListView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.adapter.ActiveProcessAdapter;
import com.gallenix.nine.memory.reboot.free.utils.ItemSelectionCallback;

import java.util.Arrays;

class KillSelectedListener implements ItemSelectionCallback {
	final ActiveFragment fragment;
	KillSelectedListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemsSelected(ListView list, int[] positions) {
		// An exception stops the remaining positions; the list still shows the rows removed so far.
		try {
			int position;
			// Highest first, so each removal leaves the positions still to come in place.
			int[] sorted = positions.clone();
			Arrays.sort(sorted);
			for(int i = sorted.length - 1; i >= 0; i--) {
				position = sorted[i];
				// Each entry is a Pair whose first is a Pair whose first is the label string
				// matched by killProcessesByLabel.
				String label = (String) ((Pair) ((Pair) Global.runningApps.get(position)).first).first;
				fragment.killProcessesByLabel(label);
				Global.runningApps.remove(fragment.getListAdapter().getItem(position));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			((ActiveProcessAdapter) fragment.getListAdapter()).notifyDataSetChanged();
		}
	}
}
