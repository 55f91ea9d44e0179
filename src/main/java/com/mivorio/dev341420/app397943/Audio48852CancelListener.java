/*
 * When a dialog is cancelled, this interrupts any running track-info lookup, forgets its pending
 * item and removes dialog 3. It does nothing when no lookup is running.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class Audio48852CancelListener implements DialogInterface.OnCancelListener
{
  final Audio48852 activity;

  Audio48852CancelListener(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onCancel(DialogInterface dialoginterface)
  {
    if (activity.infoTask != null)
    {
      activity.infoTask.cancel(true);
      activity.trackInfoItem = null;
      activity.infoTask = null;
      activity.removeDialog(3);
    }
  }
}
