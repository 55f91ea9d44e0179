/*
 * Removes dialog 3 and shows a long toast saying track info could not be fetched; the info fields
 * stay unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorToast implements Runnable {
	final Audio48767 audio;

	TrackInfoErrorToast(Audio48767 audio) {
		this.audio = audio;
	}

	public final void run() {
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
