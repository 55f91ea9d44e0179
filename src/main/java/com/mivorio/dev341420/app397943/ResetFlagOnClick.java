package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog's button is pressed.
 */
final class ResetFlagOnClick implements DialogInterface.OnClickListener {
	final Audio48767 audio;

	ResetFlagOnClick(Audio48767 audio) {
		this.audio = audio;
	}

	public final void onClick(DialogInterface dialog, int which) {
		audio.showingTrackInfo = false;
	}
}
