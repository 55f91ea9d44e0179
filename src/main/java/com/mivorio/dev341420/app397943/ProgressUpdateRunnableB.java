/*
 * Drives the seek bar of Audio48903: each run sets the bar and the time text from the service's
 * position and, while playing, posts seekUpdateRunnable again after one second. A null service or
 * seekBar skips the run and also ends the chain; position -1 reads as 0:00.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnableB
    implements Runnable
{

    final Audio48903 activity;

    ProgressUpdateRunnableB(Audio48903 screen)
    {
        activity = screen;
    }

    public final void run()
    {
        if(activity.audioService != null)
        {
            if(activity.seekBar != null)
            {
                int pos = activity.audioService.getPosition();
                if(pos != -1)
                {
                    activity.seekBar.setProgress(pos);
                    activity.setCurrentTime(TimeFormatter.format(pos));
                } else
                {
                    activity.seekBar.setProgress(pos);
                    activity.setCurrentTime("0:00");
                }
                if(activity.audioService.isPlaying())
                {
                    activity.seekBar.postDelayed(activity.seekUpdateRunnable, 1000L);
                }
            }
        }
    }
}
