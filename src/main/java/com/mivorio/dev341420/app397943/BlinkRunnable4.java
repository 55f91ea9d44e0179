/*
 * Toggles the current-time view of Audio48856 on each run: it shows the view when blinkVisible is
 * set, hides it otherwise, then flips the flag.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnable4 implements Runnable
{
	final Audio48856 audio;

	BlinkRunnable4(Audio48856 streamactivity) 
	{
		audio = streamactivity;
	}

	@Override
	public final void run() 
	{
		if(audio.timeCurrentView != null)
		{
			if(audio.blinkVisible)
				audio.timeCurrentView.setVisibility(View.VISIBLE);
			else
				audio.timeCurrentView.setVisibility(View.INVISIBLE);
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
