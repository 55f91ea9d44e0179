package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Resets showingTrackInfo when the secondary info dialog is cancelled.
 */
final class SecondaryResetFlagOnCancel implements DialogInterface.OnCancelListener {
	final Audio48814 audio;

	SecondaryResetFlagOnCancel(Audio48814 audio) {
		this.audio = audio;
	}

	public final void onCancel(DialogInterface dialog) {
		audio.showingTrackInfo = false;
	}
}
