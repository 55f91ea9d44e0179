/*
 * Copies the service's playback position into the progress bar and the time text, then reposts
 * activity.progressUpdater after 1000 ms while the service reports playing, so the chain ends when
 * playback stops. A position of -1 shows as 0:00.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable7 implements Runnable
{
    final Audio48902 activity;
    
    ProgressUpdateRunnable7(Audio48902 activity)
    {
       this.activity = activity;
    }
    
    public final void run()
    {
        if(activity.audioService != null)
        {
        	if (activity.progressBar != null)
        	{
        		int pos = activity.audioService.getPosition();
        		if (pos != -1)
        		{
        			activity.progressBar.setProgress(pos);
        			activity.setCurrentTimeText(TimeFormatter.format(pos));
        		}
        		else
        		{
        			activity.progressBar.setProgress(pos);
        			activity.setCurrentTimeText("0:00");
        		}
            
        		if (activity.audioService.isPlaying())
        		{
        			activity.progressBar.postDelayed(activity.progressUpdater, 1000);
        		}
        	}
        }
    }
}
