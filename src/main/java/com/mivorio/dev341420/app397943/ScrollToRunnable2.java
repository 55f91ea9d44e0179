/*
 * Restores the vertical scroll saved in Audio48853's trackInfoScrollY on the given ScrollView,
 * keeping x at 0.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToRunnable2 implements Runnable {

	final Audio48853 audio;
	final ScrollView scrollView;

	ScrollToRunnable2(Audio48853 audioactivity, ScrollView scroller) 
	{
		audio = audioactivity;
		scrollView = scroller;
	}

	public final void run() {
		scrollView.scrollTo(0, audio.trackInfoScrollY);
	}
}
