package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and points it at this screen's own cache file.
 */
final class CacheServiceConnection7 implements ServiceConnection
{
    final Audio48902 activity;

    CacheServiceConnection7(Audio48902 activity)
    {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // Called when the connection with the service is established
        activity.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
        activity.cacheServiceBound = true;
       
        // Each screen switches to a file named after its own class, so their caches stay separate.
        activity.cacheService.switchCache("Audio48902_cache.dat");
    }

    public final void onServiceDisconnected(ComponentName className)
    {
        // Received when the service unexpectedly disconnects
        activity.cacheServiceBound = false;

        // When the service drops, the cache-status task is cancelled.
        activity.clearCacheState();
    }
}
