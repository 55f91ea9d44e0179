package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Applies a finished, cancelled or failed cache load to the service, only for the file it is
 * currently loading.
 */
public class AudioCacheService$AudioCacheLoaderReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	
	public AudioCacheService$AudioCacheLoaderReceiver(AudioCacheService service) {
		this.service = service;
	}
	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.LOADED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			// Replies for any other file are stale and ignored.
			if (filename != null && filename.equals(service.currentLoadFile)) {
				service.cacheFileName = filename;
				// The loaded map replaces the old cache wholesale; its listener must be set again
				// below.
				service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE");
				if (filename.equals(service.pendingFileName)) {
					service.pendingFileName = "";
				}
				service.cache.setListener(new ServiceCacheListener(service));
				service.broadcastLoaded(filename);
				// Load state is cleared only after the LOADED broadcast, so listeners see the new
				// cache when it goes out.
				service.loading = false;
				service.currentLoadFile = "";
			}
		} else if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			if (filename != null && filename.equals(service.currentLoadFile)) {
				service.broadcastCancelled(filename);
				service.loading = false;
				service.currentLoadFile = "";
			}
		} else if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			if (filename != null && filename.equals(service.currentLoadFile)) {
				service.broadcastError();
				service.loading = false;
				service.currentLoadFile = "";
			}
		}
	}
}
