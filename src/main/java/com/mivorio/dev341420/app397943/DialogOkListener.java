/*
 * Clears Audio48832's showingTrackInfo flag on any button click, whichever button is pressed, as
 * cancelling does in DialogCancelListener.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogOkListener implements android.content.DialogInterface.OnClickListener {
	DialogOkListener(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		holder.showingTrackInfo = false;
	}

	private final Audio48832 holder;
}
