/*
 * Removes dialog 3 and shows a long toast saying the track info could not be fetched. It touches
 * the UI, so it must run on the main thread.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class Audio48852ErrorRunnable implements Runnable
{
  final Audio48852 activity;

  Audio48852ErrorRunnable(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void run()
  {
    activity.removeDialog(3);
    Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
