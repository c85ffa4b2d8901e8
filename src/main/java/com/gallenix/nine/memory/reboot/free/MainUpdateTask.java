/*
 * A Runnable that shows the rate-me prompt, if due, but only while the activity is marked as
 * resumed.
 */
package com.gallenix.nine.memory.reboot.free;

import com.gallenix.nine.memory.reboot.free.dialog.RateMePrompt;

class MainUpdateTask implements Runnable {
    final Main activity;

    MainUpdateTask(final Main main) {
        activity = main;
    }

    @Override
    public void run() {
        if (activity.resumed) {
            RateMePrompt.showIfDue(activity);
        }
    }
}
