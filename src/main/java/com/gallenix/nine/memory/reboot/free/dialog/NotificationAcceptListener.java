/*
 * Reuses RebootAcceptListener's click behaviour unchanged for the notification go-pro dialog,
 * passing that dialog up as a plain Dialog.
 */
package com.gallenix.nine.memory.reboot.free.dialog;

/**
 * The notification go-pro dialog's accept button: opens the unlocker's store page and dismisses
 * the dialog, as RebootAcceptListener does.
 */
class NotificationAcceptListener extends RebootAcceptListener {

    NotificationAcceptListener(NotificationGoProDialog dialog) {
        super(dialog);
    }
}
