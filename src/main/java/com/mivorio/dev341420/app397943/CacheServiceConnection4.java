/*
 * Handles binding of Audio48851 to the cache service: connecting stores the service, sets the
 * bound flag and switches to this screen's own cache file; disconnecting clears the flag and cache
 * state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection4 implements ServiceConnection {
	CacheServiceConnection4(Audio48851 audio) {
		holder = audio;
	}

	public final void onServiceConnected(ComponentName classname, IBinder iservice) {
		// The casts throw ClassCastException unless the binder is a ServiceBinder holding an
		// AudioCacheService.
		holder.audioCacheService = (AudioCacheService) ((ServiceBinder) iservice).getService();
		holder.cacheServiceBound = true;
		holder.audioCacheService.switchCache("Audio48851_cache.dat");
	}

	public final void onServiceDisconnected(ComponentName classname) {
		holder.cacheServiceBound = false;
		holder.clearCacheState();
	}

	private final Audio48851 holder;

}
