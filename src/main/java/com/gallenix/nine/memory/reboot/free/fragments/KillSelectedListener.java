package com.gallenix.nine.memory.reboot.free.fragments;

import android.util.Pair;
import android.widget.ListView;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.adapter.ActiveProcessAdapter;
import com.gallenix.nine.memory.reboot.free.utils.ItemSelectionCallback;

class KillSelectedListener implements ItemSelectionCallback {
	final ActiveFragment fragment;
	KillSelectedListener(ActiveFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemsSelected(ListView list, int[] positions) {
		// An exception stops the remaining positions and skips the adapter refresh.
		try {
			int position;
			for(int i = 0; i < positions.length; i++) {
				position = positions[i];
				// Each entry is a Pair whose first is a Pair whose first is the label string
				// matched by killProcessesByLabel.
				String packageName = (String) ((Pair) ((Pair) Global.runningApps.get(position)).first).first;
				fragment.killProcessesByLabel(packageName);
				Global.runningApps.remove(fragment.getListAdapter().getItem(position));
			}
			((ActiveProcessAdapter) fragment.getListAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
