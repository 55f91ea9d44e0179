package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Reads a cache file (extra FILENAME) from the app's files folder and broadcasts LOADED with the
 * map, or ERROR. A file not written yet loads as an empty map, so the service takes the name on.
 */
public class AudioCacheLoader extends IntentService {
	public AudioCacheLoader() {
		super("AudioCacheLoader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
		Intent reply = new Intent("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.LOADED");
		reply.addCategory(Intent.CATEGORY_DEFAULT);
		reply.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
		// The catch order matters: FileNotFoundException is an IOException, so it must come before
		// the general catch. try-with-resources closes the stream on every path.
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(openFileInput(filename)))) {
			reply.putExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE", AudioCacheMap.read(in));
		} catch (FileNotFoundException e) {
			reply.putExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE", new AudioCacheMap());
		} catch (IOException e) {
			// The reply keeps LOADED's FILENAME extra, so a receiver can still tell which file
			// failed, but it carries no map.
			reply.setAction("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.ERROR");
		}
		sendBroadcast(reply);
	}
}
