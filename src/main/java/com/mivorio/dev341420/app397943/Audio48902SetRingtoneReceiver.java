/*
 * Receives SetRingtoneService broadcasts for Audio48902, which registers it in onStart; onReceive
 * tells the RINGTONE_SET action from ERROR, and both branches leave the screen unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48902SetRingtoneReceiver extends BroadcastReceiver {

    final Audio48902 activity;

    public Audio48902SetRingtoneReceiver(Audio48902 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {
        String action = i.getAction();
        if ("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET".equals(action)) {
        } else if ("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR".equals(action)) {
        }
    }

}
