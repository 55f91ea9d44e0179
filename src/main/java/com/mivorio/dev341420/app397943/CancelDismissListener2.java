/*
 * Clears Audio48902's showingTrackInfo flag when the dialog it listens to is cancelled, such as by
 * the back key.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelDismissListener2 implements DialogInterface.OnCancelListener
{
    final Audio48902 activity;
    
    CancelDismissListener2(Audio48902 activity)
    {
        this.activity = activity;
    }
 
   
    public final void onCancel(DialogInterface dialog)
    {
        activity.showingTrackInfo = false;
    }
}
