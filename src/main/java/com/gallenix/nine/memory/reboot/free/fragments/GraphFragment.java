/*
 * Feeds stored measures into the graph field. The "measures" preference in "MY_REBOOT_PREFERENCES"
 * holds floats as text joined by ";", and each entry is passed to graph.addValue. loadMeasures
 * adds every entry, while loadNewMeasures adds only the tail written since Global.lastGraphCount.
 * Both then set lastGraphCount to Global.measureCount and store it as "last_graph", which
 * loadLastGraph reads back. The graph field must be set before either load method runs.
 */
package com.gallenix.nine.memory.reboot.free.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.gallenix.nine.memory.reboot.free.Global;
import com.gallenix.nine.memory.reboot.free.receivers.GraphUpdateReceiver;
import com.gallenix.nine.memory.reboot.free.utils.GraphView;

public class GraphFragment extends Fragment {
    protected boolean loaded = false;
    protected GraphView graph;
    protected GraphUpdateReceiver graphUpdateReceiver;

    protected void loadLastGraph() {
        Global.lastGraphCount = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE).getLong("last_graph", 0);
    }

    public void loadMeasures() {
        SharedPreferences preferences = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
        String measures = preferences.getString("measures", "");
        if (measures.length() != 0) {
            String[] measList = measures.split(";");
            for (String value : measList) {
                // Float.valueOf throws NumberFormatException for an entry that is not a number,
                // which ends the loop partway through.
                this.graph.addValue(Float.valueOf(value).floatValue());
            }
            Global.lastGraphCount = Global.measureCount;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("last_graph", Global.lastGraphCount);
            editor.commit();
        }
    }

    public void loadNewMeasures() {
        // getActivity() is null while the fragment is detached. The whole update is then skipped,
        // and lastGraphCount keeps its value.
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("MY_REBOOT_PREFERENCES", Context.MODE_PRIVATE);
            String measures = preferences.getString("measures", "");
            if (measures.length() != 0) {
                String[] measList = measures.split(";");
                // Only the measures added since the last graph update are loaded
                int toLoad = (int) (Global.measureCount - Global.lastGraphCount);
                // Example: measureCount 12 and lastGraphCount 10 give toLoad 2, so the loop starts
                // at length - 2. A gap over 150 loads the full list from index 0.
                if (toLoad > 150) {
                    toLoad = measList.length;
                }
                for (int i = measList.length - toLoad; i < measList.length; i++) {
                    this.graph.addValue(Float.valueOf(measList[i]).floatValue());
                }
                Global.lastGraphCount = Global.measureCount;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("last_graph", Global.lastGraphCount);
                editor.commit();
            }
        }
    }
}
