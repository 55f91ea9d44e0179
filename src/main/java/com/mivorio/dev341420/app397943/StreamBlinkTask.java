/*
 * Each run toggles the owner's current-time view between visible and invisible using blinkVisible.
 * It never reschedules itself, and the flag stays unchanged while there is no view.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class StreamBlinkTask implements Runnable
{
	final Audio48908 owner;
	
	StreamBlinkTask(Audio48908 activity)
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
