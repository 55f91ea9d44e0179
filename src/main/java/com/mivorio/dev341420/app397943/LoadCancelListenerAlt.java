/*
 * On cancel, asks Audio48851's info task to cancel, drops the pending item and task, and removes
 * dialog 3; without a task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class LoadCancelListenerAlt implements android.content.DialogInterface.OnCancelListener {
	LoadCancelListenerAlt(Audio48851 audio) {
		holder = audio;
	}

	public final void onCancel(DialogInterface dialog) {
		if (holder.infoTask != null) {
			holder.infoTask.cancel(true);
			holder.trackInfoItem = null;
			holder.infoTask = null;
			holder.removeDialog(3);
		}
	}

	private final Audio48851 holder;
}
