/*
 * Binds Audio48856 to the cache service. On connect it stores the service, marks it bound and
 * switches it to this screen's cache file. On disconnect it clears the bound flag and the
 * activity's cache state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection5 implements ServiceConnection
{
	final Audio48856 audio;

	CacheServiceConnection5(Audio48856 streamactivity) 
	{
		audio = streamactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) 
	{
		AudioCacheService audiocacheservice = audio.audioCacheService = (AudioCacheService)((ServiceBinder)service).getService();
		audio.cacheServiceBound = true;
		audiocacheservice.switchCache("Audio48856_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) 
	{
		audio.cacheServiceBound = false;
		audio.clearCacheState();
	}
}
