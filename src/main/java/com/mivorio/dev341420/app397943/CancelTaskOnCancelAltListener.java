/*
 * If an info request is pending on the Audio48904 screen when the dialog is cancelled, it cancels
 * that task with interruption, clears the pending item and task, and removes dialog 3; with no
 * task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskOnCancelAltListener
    implements android.content.DialogInterface.OnCancelListener
{

    CancelTaskOnCancelAltListener(Audio48904 screen)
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
            audio.removeDialog(3);
        }
    }

    final Audio48904 audio;
}
