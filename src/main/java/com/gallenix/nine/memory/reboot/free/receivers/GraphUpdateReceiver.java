/*
 * Relays a broadcast carrying the graph-update action to the GraphFragment given at construction
 * by calling its loadNewMeasures; getIntentFilter returns the matching filter for registering this
 * receiver.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallenix.nine.memory.reboot.free.fragments.GraphFragment;

public class GraphUpdateReceiver extends BroadcastReceiver {

    private GraphFragment updateFragment;

    public GraphUpdateReceiver(GraphFragment updateFragment){
        this.updateFragment = updateFragment;
    }

    public IntentFilter getIntentFilter(){
        return new IntentFilter("com.gallenix.nine.memory.reboot.free.ACTION_UPDATE_GRAPH");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.gallenix.nine.memory.reboot.free.ACTION_UPDATE_GRAPH")){
            // A receiver built with a null fragment accepts the broadcast but does nothing.
            if(updateFragment!=null)
                updateFragment.loadNewMeasures();
        }
    }
}
