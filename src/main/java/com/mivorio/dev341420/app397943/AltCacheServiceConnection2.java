/*
 * Connects Audio48907 to the audio cache service, stores the service, sets the bound flag and
 * points the service at this activity's own cache file. Disconnect clears the flag and the cache
 * state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltCacheServiceConnection2 implements ServiceConnection {
    final Audio48907 activity;

    AltCacheServiceConnection2(final Audio48907 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        activity.cacheServiceBound = true;
        // The cache is switched right after binding, so lookups made later through this binding
        // use "Audio48907_cache.dat".
        activity.audioCacheService.switchCache("Audio48907_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.cacheServiceBound = false;
        // On disconnect the cache task is cancelled so it does not use the unbound service.
        activity.clearCacheState();
    }
}
