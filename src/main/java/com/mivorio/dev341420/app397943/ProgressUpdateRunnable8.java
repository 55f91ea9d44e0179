/*
 * Copies the service's playback position to the Audio48904 seek bar and current-time label, then
 * reposts seekRunnable one second later while the service is playing. The updates therefore form a
 * loop that stops on its own once playback ends. Nothing runs or reschedules while the service or
 * the seek bar is null.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable8
    implements Runnable
{

    ProgressUpdateRunnable8(Audio48904 screen)
    {
        audio = screen;
    }

    @Override
    public final void run()
    {
        if (audio.audioService != null)
        {
            if (audio.seekBar != null)
            {
                int pos = audio.audioService.getPosition();
                // A position of -1 is still given to the bar as is, but the label shows 0:00
                // instead of a formatted -1.
                if (pos != -1)
                {
                    audio.seekBar.setProgress(pos);
                    audio.setTimeCurrent(TimeFormatter.format(pos));
                } else
                {
                    audio.seekBar.setProgress(pos);
                    audio.setTimeCurrent("0:00");
                }
                if (audio.audioService.isPlaying())
                {
                    audio.seekBar.postDelayed(audio.seekRunnable, 1000L);
                }
            }
        }
    }

    final Audio48904 audio;
}
