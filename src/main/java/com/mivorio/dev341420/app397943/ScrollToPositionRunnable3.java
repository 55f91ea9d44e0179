/*
 * Scrolls the given scroll view to x 0 and to the vertical offset in Audio48906's
 * trackInfoScrollY, reading that offset when the runnable runs, not when it is created.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToPositionRunnable3 implements Runnable {
    final Audio48906 activity;
    final ScrollView scrollView;

    ScrollToPositionRunnable3(final Audio48906 activity, final ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
