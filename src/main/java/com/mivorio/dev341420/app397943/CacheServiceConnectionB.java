package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnectionB
    implements ServiceConnection
{

    final Audio48903 activity;

    CacheServiceConnectionB(Audio48903 audio48903)
    {
        activity = audio48903;
    }

    /**
     * Binds the cache service and switches it to this screen's own cache file.
     */
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioCacheService = (AudioCacheService)((ServiceBinder)ibinder).getService();
        activity.cacheServiceBound = true;
        // The file name is specific to the screen, keeping its cache apart from other screens.
        activity.audioCacheService.switchCache("Audio48903_cache.dat");
    }

    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.cacheServiceBound = false;
        // The cache task is cancelled when the service drops, so it does not use a dead service.
        activity.clearCacheState();
    }
}
