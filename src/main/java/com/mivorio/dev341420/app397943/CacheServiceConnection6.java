/*
 * Connects the Audio48871 screen to its AudioCacheService once binding completes. It takes the
 * service from the binder, sets cacheServiceBound, and then points the service at the screen's own
 * cache file through switchCache. The screen's fields are therefore set before the cache file
 * changes.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection6
implements ServiceConnection {
    final Audio48871 activity;

    CacheServiceConnection6(Audio48871 audio48871) {
        this.activity = audio48871;
    }

    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.activity.audioCacheService = (AudioCacheService)((ServiceBinder)iBinder).getService();
        this.activity.cacheServiceBound = true;
        this.activity.audioCacheService.switchCache("Audio48871_cache.dat");
    }

    public final void onServiceDisconnected(ComponentName componentName) {
        this.activity.cacheServiceBound = false;
        // On disconnect, the cache task is cancelled after the bound flag is cleared.
        this.activity.clearCacheState();
    }
}
