/*
 * Maps user drags of the seek bar to seeks on the activity's audio service and updates the
 * elapsed-time label.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class Audio48852SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  final Audio48852 activity;

  Audio48852SeekBarListener(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
  {
    // Code-driven progress changes have fromUser false, so they never cause a seek.
    if (fromUser && activity.audioService != null)
    {
      // If the service plays another playlist, only the label is updated and no seek is made.
      if (activity.isPlayingPlaylist())
        activity.audioService.seekTo(progress);
      activity.setTimeCurrent(TimeFormatter.format(progress));
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekbar)
  {
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekbar)
  {
  }
}
