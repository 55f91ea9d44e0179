/*
 * Seeks the audio service as the user drags the Audio48903 seek bar, but only while the screen is
 * playing its playlist; the time label tracks the drag regardless. Programmatic progress changes,
 * and any change while there is no service, neither seek nor touch the label.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarChangeListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    SeekBarChangeListener(Audio48903 screen)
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
            audio.setCurrentTime(TimeFormatter.format(progress));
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

    final Audio48903 audio;
}
