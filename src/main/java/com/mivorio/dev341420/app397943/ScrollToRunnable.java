/*
 * Scrolls the given ScrollView to the activity's saved vertical offset trackInfoScrollY with x
 * fixed at 0; the offset is read at run time, not at construction.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToRunnable implements Runnable {

    final Audio48819 activity;
    final ScrollView mScrollView;

    ScrollToRunnable(Audio48819 screen, ScrollView scroller) {
        activity = screen;
        mScrollView = scroller;
    }

    public final void run() {
        mScrollView.scrollTo(0, activity.trackInfoScrollY);
    }
}
