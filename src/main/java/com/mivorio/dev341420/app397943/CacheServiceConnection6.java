package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Holds the cache service reference and its bound flag.
 */
final class CacheServiceConnection6
implements ServiceConnection {
    final Audio48871 activity;

    CacheServiceConnection6(Audio48871 audio48871) {
        this.activity = audio48871;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.cacheService = (AudioCacheService)((ServiceBinder)iBinder).getService();
        this.activity.cacheServiceBound = true;
        // The cache service is switched to this activity's own cache file when it connects.
        this.activity.cacheService.switchCache("Audio48871_cache.dat");
        Audio48871.access$4600();
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.cacheServiceBound = false;
        // On disconnect, access$7400 runs after the bound flag is cleared.
        Audio48871.access$7400(this.activity);
        Audio48871.access$4600();
    }
}
