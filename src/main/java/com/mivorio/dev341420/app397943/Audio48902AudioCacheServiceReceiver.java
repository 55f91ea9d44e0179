/*
 * Declares a broadcast receiver with an Audio48902 field; onReceive returns without reading the
 * intent.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48902AudioCacheServiceReceiver extends BroadcastReceiver {


    Audio48902 activity;

    
    @Override
    public void onReceive(Context context, Intent i) {
    }
}
