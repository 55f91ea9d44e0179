package com.mivorio.dev341420.app397943;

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
    // Toggles visibility on each run: 0 is VISIBLE and 4 is INVISIBLE, which keeps the layout
    // space while hidden.
    if (activity.timeCurrentView != null)
    {
      if (activity.blinkVisible)
        activity.timeCurrentView.setVisibility(0);
      else
        activity.timeCurrentView.setVisibility(4);
      activity.blinkVisible = !activity.blinkVisible;
    }
  }
}
