/*
 * Handles binding of Audio48832 to the cache service: connecting stores the service, marks it
 * bound and switches it to this screen's cache file; disconnecting clears the flag and cache
 * state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioCacheConnection implements ServiceConnection {


	AudioCacheConnection(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onServiceConnected(ComponentName className, IBinder iservice) {
		// The binder must be a ServiceBinder whose service is an AudioCacheService, or these casts
		// throw ClassCastException.
		holder.audioCacheService = (AudioCacheService) ((ServiceBinder) iservice).getService();
		holder.cacheServiceBound = true;
		holder.audioCacheService.switchCache("Audio48832_cache.dat");
	}

	public final void onServiceDisconnected(ComponentName className)
	{
		holder.cacheServiceBound = false;
		holder.clearCacheState();
	}

	private final Audio48832 holder;
}
