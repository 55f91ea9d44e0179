/*
 * When the watched dialog is cancelled while Audio48818 has an info task pending, this cancels it
 * with cancel(true), clears trackInfoItem and infoTask, and removes dialog 3. With no pending task
 * it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ActivityCancelListenerAlt implements DialogInterface.OnCancelListener {
    ActivityCancelListenerAlt(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        if(activity.infoTask != null)
        {
            activity.infoTask.cancel(true);
            activity.trackInfoItem = null;
            activity.infoTask = null;
            activity.removeDialog(3);
        }
    }

    final Audio48818 activity;
}
