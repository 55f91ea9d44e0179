package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the cache service and switches it to this screen's cache file.
 */
final class AudioCacheServiceConnection implements ServiceConnection
{
	final Audio48908 owner;
	
	AudioCacheServiceConnection(Audio48908 activity)
	{
		owner = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder serviceBinder)
	{
		owner.audioCacheService = (AudioCacheService)((ServiceBinder)serviceBinder).getService();
		owner.cacheServiceBound = true;
		owner.audioCacheService.switchCache("Audio48908_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		owner.cacheServiceBound = false;
		// After the connection is lost, the cache task is cancelled so it does not use a dead
		// service.
		owner.clearCacheState();
	}
}
