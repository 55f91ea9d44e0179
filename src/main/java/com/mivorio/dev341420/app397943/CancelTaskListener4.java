/*
 * When a dialog is cancelled, cancels Audio48906's pending info task with interruption, clears the
 * task and trackInfoItem, and removes dialog 3.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskListener4 implements DialogInterface.OnCancelListener {
    final Audio48906 activity;

    CancelTaskListener4(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Nothing happens when no info task is pending.
        if (activity.infoTask != null) {
            activity.infoTask.cancel(true);
            activity.trackInfoItem = null;
            activity.infoTask = null;
            activity.removeDialog(3);
        }
    }
}
