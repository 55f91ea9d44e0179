/*
 * Clears showingTrackInfo when the dialog is cancelled, for example with the back key, so the flag
 * resets without a button click.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class Audio48852DismissListener
  implements DialogInterface.OnCancelListener
{
  final Audio48852 activity;

  Audio48852DismissListener(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface)
  {
    activity.showingTrackInfo = false;
  }
}
