package com.mivorio.dev341420.app397943;

import android.view.View;

final class Audio48852BlinkRunnable implements Runnable
{
  final Audio48852 activity;

  Audio48852BlinkRunnable(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void run()
  {
    // Toggles visibility on each run; INVISIBLE keeps the layout
    // space while hidden.
    if (activity.timeCurrentView != null)
    {
      if (activity.blinkVisible)
        activity.timeCurrentView.setVisibility(View.VISIBLE);
      else
        activity.timeCurrentView.setVisibility(View.INVISIBLE);
      activity.blinkVisible = !activity.blinkVisible;
    }
  }
}
