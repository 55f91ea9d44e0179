/*
 * Each run flips the current-time view between visible and invisible using blinkVisible. It does
 * not repost itself, and with no view the flag is not flipped.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class AudioPlayerBlinkTask implements Runnable
{
	final Audio48907 owner;
	
	AudioPlayerBlinkTask(Audio48907 activity)
	{
		owner = activity;
	}
	
	@Override
	public final void run()
	{
		if(owner.timeCurrentView != null) {
			if(owner.blinkVisible) {
				owner.timeCurrentView.setVisibility(View.VISIBLE);
			} else {
				owner.timeCurrentView.setVisibility(View.INVISIBLE);
			}

			owner.blinkVisible = !owner.blinkVisible;
		}
	}
}
