/*
 * Scrolls the given ScrollView to the owner's trackInfoScrollY with x fixed at 0; the offset is
 * read when the task runs, not when it is built.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class AudioScrollTask implements Runnable
{
    final Audio48907 owner;
	final ScrollView scrollView;

    AudioScrollTask(Audio48907 activity, ScrollView scrollView)
    {
        owner = activity;
		this.scrollView = scrollView;
	}

    @Override
    public final void run()
    {
    	scrollView.scrollTo(0, owner.trackInfoScrollY);
    }
}
