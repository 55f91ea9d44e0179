package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Resets showingTrackInfo when a secondary info dialog button is clicked.
 */
final class SecondaryResetFlagOnClick implements DialogInterface.OnClickListener {
	final Audio48814 audio;

	SecondaryResetFlagOnClick(Audio48814 audio) {
		this.audio = audio;
	}

	public final void onClick(DialogInterface dialog, int which) {
		audio.showingTrackInfo = false;
	}
}
