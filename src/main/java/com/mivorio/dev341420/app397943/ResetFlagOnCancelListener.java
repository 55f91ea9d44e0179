/*
 * Clears showingTrackInfo on the Audio48903 screen when the dialog is cancelled; the dialog itself
 * isn't touched.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ResetFlagOnCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    ResetFlagOnCancelListener(Audio48903 screen)
    {
        audio = screen;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.showingTrackInfo = false;
    }

    final Audio48903 audio;
}
