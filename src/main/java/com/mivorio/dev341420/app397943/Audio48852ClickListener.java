/*
 * Clears the activity's showingTrackInfo flag when any dialog button is clicked, whatever the
 * value of which.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class Audio48852ClickListener
  implements DialogInterface.OnClickListener
{
  final Audio48852 activity;

  Audio48852ClickListener(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    activity.showingTrackInfo = false;
  }
}
