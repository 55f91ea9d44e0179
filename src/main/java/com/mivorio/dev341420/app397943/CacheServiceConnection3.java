/*
 * Binds the activity to the cache service: on connect it stores the service, sets
 * cacheServiceBound and switches the service to this screen's own cache file; on disconnect it
 * clears the flag and calls clearCacheState, while audioCacheService itself stays assigned.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection3 implements ServiceConnection {

    final Audio48822 activity;

    CacheServiceConnection3(Audio48822 pAudio48822) {
        activity = pAudio48822;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.audioCacheService = (AudioCacheService) ((ServiceBinder) ibinder).getService();
        activity.cacheServiceBound = true;
        activity.audioCacheService.switchCache("Audio48822_cache.dat");
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.cacheServiceBound = false;
        activity.clearCacheState();
    }
}
