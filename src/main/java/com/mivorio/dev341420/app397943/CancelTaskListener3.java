/*
 * When its dialog is cancelled, it cancels the running infoTask with interruption allowed, clears
 * trackInfoItem and infoTask, and removes dialog 3. With no task running nothing is changed, the
 * dialog included.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskListener3 implements DialogInterface.OnCancelListener
{
    final Audio48902 activity;
    
    CancelTaskListener3(Audio48902 activity)
    {
        this.activity = activity;
    }
    

    public final void onCancel(DialogInterface dialog)
    {
        if(activity.infoTask != null)
        {
            activity.infoTask.cancel(true);
        
            activity.trackInfoItem = null;
            activity.infoTask = null;
            activity.removeDialog(3);
        }
    }    
}
