/*
 * On cancel, asks Audio48832's running info task to cancel, clears the pending item and task, and
 * removes dialog 3; nothing happens when no task is set.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class LoadCancelListener implements android.content.DialogInterface.OnCancelListener {
	LoadCancelListener(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onCancel(DialogInterface dialog) {
		if (holder.infoTask != null) {
			holder.infoTask.cancel(true);
			holder.trackInfoItem = null;
			holder.infoTask = null;
			holder.removeDialog(3);
		}
	}

	private final Audio48832 holder;
}
