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
		// The cache is loaded as soon as the service is bound, from a file name fixed for this
		// activity.
		AudioCacheService audiocacheservice = audio.cacheService = (AudioCacheService)((ServiceBinder)service).getService();
		audio.cacheBound = true;
		audiocacheservice.loadCache("Audio48856_cache.dat");
		audio.getCurrentIndex();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) 
	{
		audio.cacheBound = false;
		// The flag is cleared first, then the activity is told the cache is gone.
		audio.onCacheDisconnected();
		audio.getCurrentIndex();
	}
}
