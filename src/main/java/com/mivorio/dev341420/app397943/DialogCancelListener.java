/*
 * Clears Audio48832's showingTrackInfo flag when the dialog is cancelled; DialogOkListener does
 * the same on a button click.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	DialogCancelListener(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onCancel(DialogInterface dialog) {
		holder.showingTrackInfo = false;
	}

	private final Audio48832 holder;
}
