/*
 * On cancel of the dialog, interrupts a running info task, clears trackInfoItem and infoTask, and
 * removes dialog 3; with no pending task the call does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskListenerVariant implements DialogInterface.OnCancelListener {

    final Audio48822 activity;

    CancelTaskListenerVariant(Audio48822 screen) {
        activity = screen;
    }

    public final void onCancel(DialogInterface dialog) {
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            activity.trackInfoItem = null;
            activity.infoTask = null;
            activity.removeDialog(3);
        }
    }
}
