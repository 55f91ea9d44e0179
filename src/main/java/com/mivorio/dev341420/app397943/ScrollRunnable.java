/*
 * Scrolls the view to x 0 and Audio48832's trackInfoScrollY, read when run rather than when built.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollRunnable implements Runnable {
	ScrollRunnable(Audio48832 holder, ScrollView scrollView) {
		this.holder = holder;
		this.scrollView = scrollView;
	}

	public final void run() {
		scrollView.scrollTo(0, holder.trackInfoScrollY);
	}

	private final Audio48832 holder;
	private final ScrollView scrollView;
}
