/*
 * Ties the activity to the audio cache service. On connect it stores the service, marks it bound
 * and switches the service to this screen's cache file. On disconnect it clears the bound flag and
 * the activity's cache state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48814CacheConnection implements ServiceConnection {
	final Audio48814 audio;

	Audio48814CacheConnection(Audio48814 audio) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		audio.audioCacheService = (AudioCacheService)((ServiceBinder)binder).getService();
		audio.cacheServiceBound = true;
		audio.audioCacheService.switchCache("Audio48814_cache.dat");
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		audio.cacheServiceBound = false;
		audio.clearCacheState();
	}

}
