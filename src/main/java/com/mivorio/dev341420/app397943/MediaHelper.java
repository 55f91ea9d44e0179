package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.media.AudioManager;

final class MediaHelper {
	/** The volume keys of a playlist screen set the music volume. */
	static void setup(final Activity activity) {
		// The volume keys adjust music only while this activity is in front.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
}
