/*
 * Scrolls the given view back to the activity's trackInfoScrollY, with x fixed at zero. The offset
 * is read when run, not when constructed.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class Audio48851ScrollRunnable implements Runnable
{
  final Audio48851 activity;

  final ScrollView scrollView;

  Audio48851ScrollRunnable(Audio48851 audio48851, ScrollView scrollview)
  {
    activity = audio48851;
    scrollView = scrollview;
  }

  @Override
  public final void run()
  {
    scrollView.scrollTo(0, activity.trackInfoScrollY);
  }
}
