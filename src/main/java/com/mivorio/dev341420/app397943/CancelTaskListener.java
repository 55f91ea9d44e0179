/*
 * On cancel of the dialog, stops a running info task, then clears trackInfoItem and infoTask and
 * removes dialog 3; if no task is pending, nothing happens.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskListener implements DialogInterface.OnCancelListener {

    final Audio48819 activity;

    CancelTaskListener(Audio48819 screen) {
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
