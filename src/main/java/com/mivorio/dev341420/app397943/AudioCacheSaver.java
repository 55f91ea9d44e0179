package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.Intent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the map (extra AUDIO_CACHE) to a cache file (extra FILENAME) in the app's files folder and
 * broadcasts SAVED or ERROR with the file name.
 */
public class AudioCacheSaver extends IntentService {
	public AudioCacheSaver() {
		super("AudioCacheSaver");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
		AudioCacheMap cache = intent.getParcelableExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE");
		String action = "com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.SAVED";
		// MODE_PRIVATE truncates an existing file, so the new map replaces the old one.
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(openFileOutput(filename, MODE_PRIVATE)))) {
			cache.write(out);
		} catch (IOException e) {
			action = "com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.ERROR";
		}
		// The reply is built after the try, so SAVED or ERROR always goes out.
		Intent reply = new Intent(action);
		reply.addCategory(Intent.CATEGORY_DEFAULT);
		reply.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
		sendBroadcast(reply);
	}
}
