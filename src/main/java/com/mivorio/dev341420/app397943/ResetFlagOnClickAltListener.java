/*
 * Clears showingTrackInfo on the Audio48904 screen when any dialog button is clicked; the button
 * index is ignored.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ResetFlagOnClickAltListener
    implements android.content.DialogInterface.OnClickListener
{

    ResetFlagOnClickAltListener(Audio48904 screen)
    {
        audio = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        audio.showingTrackInfo = false;
    }

    final Audio48904 audio;
}
