package com.mivorio.dev341420.app397943;

import android.os.Environment;

/** External storage state, where the cache keeps its downloaded files. */
final class ExternalStorage {
	static boolean isReadable() {
		String state = Environment.getExternalStorageState();
		// A read-only mount still lets cached files play.
		return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	static boolean isWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
