/*
 * Copies the service's playback position into the Audio48871 seek bar and time label. While the
 * service is playing, it reposts seekRunnable on the seek bar one second later, which makes a
 * once-a-second polling loop.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable6 implements Runnable
{
    ProgressUpdateRunnable6(final Audio48871 activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        if (this.activity.audioService != null)
        {
            if (this.activity.seekBar != null)
            {
                int position = this.activity.audioService.getPosition();
                // A position of -1 is still passed to the seek bar unchanged, but the label shows
                // 0:00 instead of a formatted time.
                if (position != -1)
                {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setTimeCurrent(TimeFormatter.format(position));
                }
                else
                {
                    this.activity.seekBar.setProgress(position);
                    this.activity.setTimeCurrent("0:00");
                }
                // The loop stops once playback stops, and something must post seekRunnable
                // again to restart it.
                if (this.activity.audioService.isPlaying())
                {
                    this.activity.seekBar.postDelayed(this.activity.seekRunnable, 1000L);
                }
            }
        }
    }

    final Audio48871 activity;
}
