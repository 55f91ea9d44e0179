package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and loads this screen's own cache file.
 */
final class AltCacheServiceConnection implements ServiceConnection {
    AltCacheServiceConnection(Audio48819 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.cacheService = (AudioCacheService) ((ServiceBinder) ibinder).getService();
        activity.cacheBound = true;
        // Each screen keeps its cache in a file named after itself, so screens do not share
        // entries.
        activity.cacheService.loadCache("Audio48819_cache.dat");
        Audio48819.access$4600();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheBound = false;
        // Losing the cache service triggers the activity's handling before the list refresh.
        Audio48819.access$7400(activity);
        Audio48819.access$4600();
    }

    final Audio48819 activity;
}
