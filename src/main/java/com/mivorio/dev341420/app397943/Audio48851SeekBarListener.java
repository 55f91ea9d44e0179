/*
 * Turns user drags of the seek bar into seeks on the activity's audio service and keeps the
 * elapsed-time label in step.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class Audio48851SeekBarListener implements SeekBar.OnSeekBarChangeListener
{
  final Audio48851 activity;

  Audio48851SeekBarListener(Audio48851 audio48851)
  {
    activity = audio48851;
  }

  @Override
  public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
  {
    // Progress set by code has fromUser false and is ignored, so programmatic updates never
    // trigger a seek.
    if (fromUser && activity.audioService != null)
    {
      // When another playlist is playing, the seek is skipped but the label still follows the
      // drag.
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
