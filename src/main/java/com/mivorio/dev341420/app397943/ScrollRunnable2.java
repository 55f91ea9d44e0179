/*
 * Scrolls the given ScrollView vertically to the screen's saved trackInfoScrollY, always with a
 * horizontal offset of 0.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class ScrollRunnable2 implements Runnable
{
    final Audio48902 activity;
    final ScrollView view;
    
    ScrollRunnable2(Audio48902 activity, ScrollView view)
    {
        this.activity = activity;
        this.view = view;
    }   
    
    public final void run()
    {
        view.scrollTo(0, activity.trackInfoScrollY);
    }
}
