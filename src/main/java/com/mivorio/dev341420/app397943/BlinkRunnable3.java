package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnable3 implements Runnable 
{
	final Audio48853 audio;

	BlinkRunnable3(Audio48853 audioactivity) 
	{
		audio = audioactivity;
	}

	/**
	 * Each run flips the flag after applying it, so calling it repeatedly makes the view blink.
	 */
	public final void run() 
	{
		if(audio.blinkView != null)
		{
			if(audio.blinkVisible)
				audio.blinkView.setVisibility(View.VISIBLE);
			else
				audio.blinkView.setVisibility(View.INVISIBLE);
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
