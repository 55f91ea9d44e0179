package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips timeCurrentView between visible and invisible; repeated posting produces blinking.
 */
final class ToggleVisibilityRunnable implements Runnable {
	final Audio48814 audio;

	ToggleVisibilityRunnable(Audio48814 audio) {
		this.audio = audio;
	}

	public final void run() {
		if (audio.timeCurrentView != null) {
			if (audio.blinkVisible)
				audio.timeCurrentView.setVisibility(View.VISIBLE);
			else
				audio.timeCurrentView.setVisibility(View.INVISIBLE);
			audio.blinkVisible = !audio.blinkVisible;
		}
	}
}
