/*
 * Scrolls the given view to the activity's trackInfoScrollY, with x at zero. The offset is read at
 * run time, not when constructed.
 */
package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

final class Audio48852ScrollRunnable implements Runnable
{
  final Audio48852 activity;

  final ScrollView scrollView;

  Audio48852ScrollRunnable(Audio48852 audio48852, ScrollView scrollview)
  {
    activity = audio48852;
    scrollView = scrollview;
  }

  @Override
  public final void run()
  {
    scrollView.scrollTo(0, activity.trackInfoScrollY);
  }
}
