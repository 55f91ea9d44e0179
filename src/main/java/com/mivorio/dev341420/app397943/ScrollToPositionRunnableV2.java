package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

/**
 * Restores the info scroller to the stored vertical offset trackInfoScrollY. Horizontal scroll is
 * always reset to 0.
 */
final class ScrollToPositionRunnableV2
implements Runnable {
    final Audio48871 activity;
    final ScrollView infoScroller;

    ScrollToPositionRunnableV2(Audio48871 screen, ScrollView scrollView) {
        this.activity = screen;
        this.infoScroller = scrollView;
    }

    public final void run() {
        this.infoScroller.scrollTo(0, this.activity.trackInfoScrollY);
    }
}
