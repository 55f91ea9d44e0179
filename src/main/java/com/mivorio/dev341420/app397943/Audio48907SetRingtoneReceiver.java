/*
 * Receives the two SetRingtoneService result broadcasts that the activity registers it for.
 * Neither action triggers any work, so a success or failure of the service causes no update on the
 * screen through this receiver.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48907SetRingtoneReceiver extends BroadcastReceiver
{

    final Audio48907 activity;

    public Audio48907SetRingtoneReceiver(Audio48907 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if ("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET".equals(action))
        {
            // Nothing to do when the ringtone was set
        }
        else if ("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR".equals(action))
        {
            // Errors are not reported here
        }
    }

}
