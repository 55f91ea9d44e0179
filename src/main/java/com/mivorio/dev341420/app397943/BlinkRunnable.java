package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips the buffering indicator once, so posting it over and over makes the indicator
 * blink.
 */
final class BlinkRunnable implements Runnable {
	final Audio48767 audio;

	BlinkRunnable(final Audio48767 theAudio) {
		audio = theAudio;
	}

	@Override
	public final void run() {
		// Toggle the visibility of the buffering indicator.
		if (audio.bufferingView != null) {
			if (audio.bufferingVisible) {
				audio.bufferingView.setVisibility(View.VISIBLE);
			} else {
				audio.bufferingView.setVisibility(View.INVISIBLE);
			}
			audio.bufferingVisible = !audio.bufferingVisible;
		}
	}
}
