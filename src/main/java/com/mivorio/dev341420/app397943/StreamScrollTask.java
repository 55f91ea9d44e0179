/*
 * Scrolls the given ScrollView to x 0 and the owner's trackInfoScrollY, read at run time.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class StreamScrollTask implements Runnable
{
	final Audio48908 owner;
	final ScrollView scrollView;
	
	StreamScrollTask(Audio48908 activity, ScrollView scrollView)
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
