package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips the current time once, so posting it over and over makes the current time
 * blink.
 */
final class BlinkRunnable implements Runnable {
	final Audio48767 audio;

	BlinkRunnable(final Audio48767 theAudio) {
		audio = theAudio;
	}

	@Override
	public final void run() {
		// Toggle the visibility of the current time.
		if (audio.timeCurrentView != null) {
			if (audio.blinkVisible) {
				audio.timeCurrentView.setVisibility(View.VISIBLE);
			} else {
				audio.timeCurrentView.setVisibility(View.INVISIBLE);
			}
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
