/*
 * Copies the service position into the seek bar and the elapsed-time label. While playback
 * continues, it reposts activity.seekRunnable one second later so the display keeps ticking.
 */
package com.mivorio.dev341420.app397943;

final class Audio48852ProgressRunnable implements Runnable
{
  final Audio48852 activity;

  Audio48852ProgressRunnable(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void run()
  {
    if (activity.audioService != null)
      if (activity.seekBar != null)
      {
        int position = activity.audioService.getPosition();
        // A position of -1 is still written to the bar, but the label shows 0:00 instead of a
        // formatted time.
        if (position != -1)
        {
          activity.seekBar.setProgress(position);
          activity.setTimeCurrent(TimeFormatter.format(position));
        }
        else
        {
          activity.seekBar.setProgress(position);
          activity.setTimeCurrent("0:00");
        }
        // Once the service stops playing, the chain of posts ends until the runnable is posted
        // again.
        if (activity.audioService.isPlaying())
          activity.seekBar.postDelayed(activity.seekRunnable, 1000L);
      }
      else
      {
        // Without a seek bar nothing is shown and the runnable is not reposted.
      }
  }
}
