package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog is dismissed with back.
 */
final class ResetFlagOnCancel implements DialogInterface.OnCancelListener {
	final Audio48767 audio;

	ResetFlagOnCancel(Audio48767 audio) {
		this.audio = audio;
	}

	public final void onCancel(DialogInterface dialog) {
		audio.showingTrackInfo = false;
	}
}
