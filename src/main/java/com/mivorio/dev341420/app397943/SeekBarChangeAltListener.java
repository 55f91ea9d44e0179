/*
 * Seeks the audio service as the user drags the Audio48904 seek bar, but only while the screen is
 * playing its playlist; the time label follows the drag either way. Changes not made by the user,
 * such as progress set by the update loop, are ignored, as is any change while there is no
 * service.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarChangeAltListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarChangeAltListener(Audio48904 screen)
    {
        audio = screen;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser && audio.audioService != null)
        {
            if (audio.isPlayingPlaylist())
            {
                audio.audioService.seekTo(progress);
            }
            audio.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    final Audio48904 audio;
}
