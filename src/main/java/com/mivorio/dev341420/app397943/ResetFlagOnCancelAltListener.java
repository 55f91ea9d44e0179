/*
 * Clears showingTrackInfo on the Audio48904 screen when the dialog is cancelled; the dialog itself
 * isn't touched.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ResetFlagOnCancelAltListener
    implements android.content.DialogInterface.OnCancelListener
{

    ResetFlagOnCancelAltListener(Audio48904 screen)
    {
        audio = screen;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        audio.showingTrackInfo = false;
    }

    final Audio48904 audio;
}
