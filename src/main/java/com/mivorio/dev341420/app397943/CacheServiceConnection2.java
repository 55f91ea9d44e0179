/*
 * Binds Audio48818 to the cache service. On connect it stores the service from the binder, sets
 * the bound flag and switches the service to this activity's own cache file. On disconnect it
 * clears the flag and the cache state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection2 implements ServiceConnection {
    CacheServiceConnection2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        // A binder that is not a ServiceBinder holding an AudioCacheService fails these casts with
        // ClassCastException.
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) ibinder).getService();
        activity.cacheServiceBound = true;
        // This file name differs from the one Audio48819 uses, so each activity reads and writes
        // its own cache data.
        activity.audioCacheService.switchCache("Audio48818_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheServiceBound = false;
        // Losing the cache service cancels the activity's cache task.
        activity.clearCacheState();
    }

    final Audio48818 activity;
}
