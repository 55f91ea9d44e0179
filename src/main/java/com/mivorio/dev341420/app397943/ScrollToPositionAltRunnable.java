/*
 * Scrolls the given ScrollView to x 0 and the Audio48904 screen's trackInfoScrollY, read when run,
 * so a value set after construction is used.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollToPositionAltRunnable
    implements Runnable
{

    ScrollToPositionAltRunnable(Audio48904 screen, ScrollView scroller)
    {
        audio = screen;
        scrollView = scroller;
    }

    @Override
    public final void run()
    {
        scrollView.scrollTo(0, audio.trackInfoScrollY);
    }

    final Audio48904 audio;
    final ScrollView scrollView;
}
