package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Mirrors FileDownloader progress into the cache and rebroadcasts it; events for URIs the cache
 * doesn't hold are ignored.
 */
public class AudioCacheService$FileDownloaderReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	
	public AudioCacheService$FileDownloaderReceiver(AudioCacheService service) {
		this.service = service;
	}
	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			// Assumes service.cache is not null, which holds only while the service is alive,
			// since onDestroy unregisters this receiver before clearing the cache.
			if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
				String filePath = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.TO_PATH");
				service.cache.setStatus(fromURI, CacheState.DOWNLOADING);
				service.broadcastDownloading(fromURI, filePath);
			}
		}
		// This is a separate if rather than an else-if; the actions are exclusive, so one intent
		// still takes at most one branch.
		if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
				String filePath = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.TO_PATH");
				// The cached flag is set before the status changes, so a listener reacting to
				// DOWNLOADED sees the item as cached.
				service.cache.setFlag(fromURI, true);
				service.cache.setStatus(fromURI, CacheState.DOWNLOADED);
				boolean isAutoplay = intent.getBooleanExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
				service.broadcastDownloaded(fromURI, filePath, isAutoplay);
			}
		} else if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.CANCELLED".equals(action)) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
				// A cancelled download sends no service broadcast; only the item status changes.
				service.cache.setStatus(fromURI, CacheState.CANCELLED);
			}
		} else if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.ERROR".equals(action)) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
				service.cache.setStatus(fromURI, CacheState.ERROR);
				String error = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
				if (error != null && error.length() > 0) {
					service.broadcastErrorMessage(fromURI, error);
				} else {
					service.broadcastError();
				}
			}
		}
	}
}
