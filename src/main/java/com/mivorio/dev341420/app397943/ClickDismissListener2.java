/*
 * Clears showingTrackInfo when any button of its dialog is clicked; the which argument is ignored,
 * so every button acts alike.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ClickDismissListener2 implements DialogInterface.OnClickListener
{
    final Audio48902 activity;
    
    ClickDismissListener2(Audio48902 activity)
    {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.showingTrackInfo = false;
    }
}
