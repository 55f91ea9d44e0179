package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends a cache save for the current save file and then starts any pending switch, so a switch goes
 * ahead whether the save succeeded, was cancelled or failed.
 */
public class AudioCacheService$AudioCacheSaverReceiver extends BroadcastReceiver {
	final AudioCacheService service;
	
	public AudioCacheService$AudioCacheSaverReceiver(AudioCacheService service) {
		this.service = service;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.SAVED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			// Replies for files other than the one being saved are ignored.
			if (filename != null && filename.equals(service.currentSaveFile)) {
				service.broadcastSaved(filename);
				service.saving = false;
				// Cleared before loadCache so the load is not blocked, and the pending name is
				// cleared afterwards so it runs only once.
				service.currentSaveFile = "";
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		} else if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			if (filename != null && filename.equals(service.currentSaveFile)) {
				service.broadcastCancelled(filename);
				service.saving = false;
				service.currentSaveFile = "";
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		} else if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.ERROR".equals(action)) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			if (filename != null && filename.equals(service.currentSaveFile)) {
				service.broadcastError();
				service.saving = false;
				service.currentSaveFile = "";
				if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
					service.loadCache(service.pendingFileName);
					service.pendingFileName = "";
				}
			}
		}
	}
}
