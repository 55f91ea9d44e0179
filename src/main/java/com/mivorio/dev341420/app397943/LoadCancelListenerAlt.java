package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Stops the running load and closes the progress dialog on cancel.
 */
final class LoadCancelListenerAlt implements android.content.DialogInterface.OnCancelListener {
	LoadCancelListenerAlt(Audio48851 audio) {
		holder = audio;
	}

	public final void onCancel(DialogInterface dialog) {
		// Without a task nothing is cancelled and the dialog stays.
		if (holder.loadTask != null) {
			holder.loadTask.cancel(true);
			Audio48851.access$5100(holder);
			Audio48851.access$4400(holder);
			holder.removeDialog(3);
		}
	}

	private final Audio48851 holder;
}
