/*
 * Clears Audio48851's showingTrackInfo flag on cancel; DialogOkListenerAlt clears it on a button
 * click instead.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogCancelListenerAlt implements android.content.DialogInterface.OnCancelListener {
	DialogCancelListenerAlt(Audio48851 holder) {
		this.holder = holder;
	}

	public final void onCancel(DialogInterface dialog) {
		holder.showingTrackInfo = false;
	}

	private final Audio48851 holder;
}
