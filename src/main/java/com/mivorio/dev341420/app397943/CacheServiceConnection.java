/*
 * Stores the bound cache service on the audio screen and points it at this screen's cache file; a
 * disconnect clears the bound flag and the cache state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CacheServiceConnection implements ServiceConnection {
	final Audio48767 audio;

	CacheServiceConnection(final Audio48767 theAudio) {
		audio = theAudio;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		audio.audioCacheService = (AudioCacheService) ((ServiceBinder) service).getService();
		audio.cacheServiceBound = true;
		// Runs on every connect, so a reconnection switches to the same file again.
		audio.audioCacheService.switchCache("Audio48767_cache.dat");
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		audio.cacheServiceBound = false;
		// Losing the connection cancels the cache task, which reads the service.
		audio.clearCacheState();
	}
}
