/*
 * Starts RebootService on any broadcast it receives; the action is not checked, so its
 * registration decides which events trigger it.
 */
package com.gallenix.nine.memory.reboot.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallenix.nine.memory.reboot.free.RebootService;

public class OnRebootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RebootService.class));
    }
}
