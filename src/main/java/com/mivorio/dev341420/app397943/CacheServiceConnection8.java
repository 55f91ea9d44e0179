/*
 * Tracks the binding to AudioCacheService for the Audio48904 screen. Connecting stores the
 * service, sets cacheServiceBound and switches the service to this screen's cache file.
 * Disconnecting clears the flag and calls clearCacheState.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection8
    implements ServiceConnection
{

    CacheServiceConnection8(Audio48904 audio48904)
    {
        audio = audio48904;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        audio.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        audio.cacheServiceBound = true;
        // Called on every connect, so a rebind selects the file again.
        audio.audioCacheService.switchCache("Audio48904_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        audio.cacheServiceBound = false;
        audio.clearCacheState();
    }

    final Audio48904 audio;
}
