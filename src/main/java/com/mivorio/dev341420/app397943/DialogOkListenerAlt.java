/*
 * Clears Audio48851's showingTrackInfo flag on a click, ignoring which button it was, matching
 * DialogCancelListenerAlt's cancel handling.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogOkListenerAlt implements android.content.DialogInterface.OnClickListener {
	DialogOkListenerAlt(Audio48851 holder) {
		this.holder = holder;
	}

	public final void onClick(DialogInterface dialog, int which) {
		holder.showingTrackInfo = false;
	}

	private final Audio48851 holder;
}
