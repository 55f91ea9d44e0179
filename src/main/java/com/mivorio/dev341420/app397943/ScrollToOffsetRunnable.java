package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

/**
 * Restores the info dialog's saved vertical scroll offset from trackInfoScrollY.
 */
final class ScrollToOffsetRunnable implements Runnable {
	final Audio48767 audio;
	final ScrollView scrollView;

	ScrollToOffsetRunnable(Audio48767 audio, ScrollView scrollView) {
		this.audio = audio;
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(0, audio.trackInfoScrollY);
	}
}
