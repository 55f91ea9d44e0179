/*
 * Removes dialog 3, so a later showDialog builds it anew, and shows a long toast saying track info
 * is unavailable.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class ShowTrackErrorRunnable implements Runnable
{
    final Audio48902 activity;
       
    ShowTrackErrorRunnable(Audio48902 activity)
    {
        this.activity = activity;
    }
    
    
    public final void run()
    {
        activity.removeDialog(3);
      
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
