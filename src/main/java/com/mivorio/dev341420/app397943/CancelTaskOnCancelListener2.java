/*
 * If an info request is pending on the Audio48903 screen when the dialog is cancelled, it cancels
 * the task with interruption, clears the pending item and task, and removes the getting-track-info
 * dialog; otherwise it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskOnCancelListener2
    implements android.content.DialogInterface.OnCancelListener
{

    CancelTaskOnCancelListener2(Audio48903 screen)
    {
        audio = screen;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (audio.infoTask != null)
        {
            audio.infoTask.cancel(true);
            audio.trackInfoItem = null;
            audio.infoTask = null;
            audio.removeDialog(Audio48903.DIALOG_GETTING_TRACK_INFO);
        }
    }

    final Audio48903 audio;
}
