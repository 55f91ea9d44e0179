/*
 * Copies the service's playback position into the seek bar and the current-time text. It reposts
 * owner.seekRunnable after 1000 ms only while the service is playing, so the loop ends once
 * playback stops.
 */
package com.mivorio.dev341420.app397943;

final class AudioProgressUpdater implements Runnable
{
	final Audio48907 owner;
	
	AudioProgressUpdater(Audio48907 activity)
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
			
		    // A position of -1 still goes to the seek bar, but the text shows 0:00 instead.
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
