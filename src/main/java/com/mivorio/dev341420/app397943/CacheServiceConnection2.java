package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and loads this screen's own cache file.
 */
final class CacheServiceConnection2 implements ServiceConnection {
    CacheServiceConnection2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService) ((ServiceBinder) ibinder).getService();
        activity.cacheBound = true;
        // Each screen keeps its cache in a file named after itself, so screens do not share
        // entries.
        activity.cacheService.loadCache("Audio48818_cache.dat");
        Audio48818.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        // Losing the cache service triggers the activity's handling before the list refresh.
        Audio48818.access$7400(activity);
        Audio48818.access$4600();
    }

    final Audio48818 activity;
}
