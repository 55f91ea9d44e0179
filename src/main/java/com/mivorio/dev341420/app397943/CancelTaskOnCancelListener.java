/*
 * On a dialog cancel, this stops the pending info task with cancel(true), clears trackInfoItem and
 * infoTask on Audio48856, and removes dialog 3. If no task is pending, it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskOnCancelListener
implements DialogInterface.OnCancelListener {
    final Audio48856 activity;

    CancelTaskOnCancelListener(Audio48856 screen) {
        this.activity = screen;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        if (this.activity.infoTask != null) {
            this.activity.infoTask.cancel(true);
            this.activity.trackInfoItem = null;
            this.activity.infoTask = null;
            this.activity.removeDialog(3);
        }
    }
}
