/*
 * If an info task is pending when the dialog is cancelled, this cancels it with interruption,
 * clears trackInfoItem and infoTask and removes dialog 3. With no task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskOnCancel implements DialogInterface.OnCancelListener {
	final Audio48767 audio;

	CancelTaskOnCancel(Audio48767 audio) {
		this.audio = audio;
	}

	public final void onCancel(DialogInterface dialog) {
		if (audio.infoTask != null) {
			audio.infoTask.cancel(true);
			audio.trackInfoItem = null;
			audio.infoTask = null;
			audio.removeDialog(3);
		}
	}
}
