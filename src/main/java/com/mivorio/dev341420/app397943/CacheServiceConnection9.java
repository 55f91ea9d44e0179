package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and points it at this screen's own cache file.
 */
final class CacheServiceConnection9 implements ServiceConnection {
    final Audio48906 activity;

    CacheServiceConnection9(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) binder).getService();
        activity.unusedFlag = true;
        // Each screen uses its own file name, so cache entries are not shared between screens.
        activity.audioCacheService.switchCache("Audio48906_cache.dat");
        Audio48906.getPlaybackOptions();
        return;
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.unusedFlag = false;
        // On disconnect the cached state is cleared so it is not used while unbound.
        Audio48906.clearCacheState(activity);
        Audio48906.getPlaybackOptions();
    }
}
