/*
 * A broadcast receiver holding an activity field whose onReceive does nothing with any intent.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48907AudioCacheServiceReceiver extends BroadcastReceiver
{
    Audio48907 activity;

    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
