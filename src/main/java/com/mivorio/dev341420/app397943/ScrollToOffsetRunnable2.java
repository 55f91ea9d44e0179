/*
 * Scrolls the given ScrollView to Audio48814's trackInfoScrollY, with the horizontal offset fixed
 * at 0. The offset is read when the runnable runs, not when it is built.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToOffsetRunnable2 implements Runnable {
    ScrollToOffsetRunnable2(Audio48814 activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.scrollTo(0, activity.trackInfoScrollY);
    }

    final Audio48814 activity;
    final ScrollView scrollView;
}
