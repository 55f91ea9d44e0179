/*
 * Copies the service position into the seek bar and the time text, then reposts owner.seekRunnable
 * after 1000 ms only while the service is playing, which ends the loop when playback stops.
 */
package com.mivorio.dev341420.app397943;

final class StreamProgressUpdater implements Runnable
{
	final Audio48908 owner;
	
	StreamProgressUpdater(Audio48908 activity)
	{
		owner = activity;
	}
	
	@Override
	public final void run()
	{
		if(owner.audioService == null)
			return;
		
		if(owner.seekBar != null) {
			int pos = owner.audioService.getPosition();
			
		    // A position of -1 still goes to the seek bar, but the text reads 0:00.
		    if(pos != -1) {
		        owner.seekBar.setProgress(pos);
		    	owner.setTimeCurrent(TimeFormatter.format(pos));
		    } else {
		    	owner.seekBar.setProgress(pos);
		    	owner.setTimeCurrent("0:00");
		    }

		    if(owner.audioService.isPlaying()) {
		        owner.seekBar.postDelayed(owner.seekRunnable, 1000);
		    }
		}
	}
}
