/*
 * Removes the getting-track-info dialog on the Audio48903 screen and shows the
 * unable_to_get_track_info message as a long toast, leaving infoTask and trackInfoItem unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class ShowTrackInfoErrorRunnable
    implements Runnable
{

    ShowTrackInfoErrorRunnable(Audio48903 screen)
    {
        audio = screen;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(Audio48903.DIALOG_GETTING_TRACK_INFO);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio48903 audio;
}
