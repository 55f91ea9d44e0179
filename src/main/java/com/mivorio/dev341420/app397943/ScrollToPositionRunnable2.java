/*
 * Scrolls the given ScrollView to x 0 and the Audio48903 screen's trackInfoScrollY, read at run
 * time rather than at construction.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToPositionRunnable2
    implements Runnable
{

    ScrollToPositionRunnable2(Audio48903 screen, ScrollView scroller)
    {
        audio = screen;
        scrollView = scroller;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }

    final Audio48903 audio;
    final ScrollView scrollView;
}
