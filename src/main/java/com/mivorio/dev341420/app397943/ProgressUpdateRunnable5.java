/*
 * Refreshes the seek bar and current-time label from the player service's position, showing 0:00
 * when it reports -1. While playing, it posts audio.seekRunnable again after 1000 ms.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable5 implements Runnable
{
	final Audio48856 audio;

	ProgressUpdateRunnable5(Audio48856 streamactivity) 
	{
		audio = streamactivity;
	}

	@Override
	public final void run() 
	{
		if(audio.audioService != null)
		{
			if(audio.seekBar != null)
			{
				int pos = audio.audioService.getPosition();
				if(pos != -1)
				{
					audio.seekBar.setProgress(pos);
					audio.setTimeCurrent(TimeFormatter.format(pos));
				} else
				{
					audio.seekBar.setProgress(pos);
					audio.setTimeCurrent("0:00");
				}
				
				if(audio.audioService.isPlaying())
					audio.seekBar.postDelayed(audio.seekRunnable, 1000L);
			}
		}
	}
}
