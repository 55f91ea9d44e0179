package com.mivorio.dev341420.app397943;

import android.widget.Toast;

/**
 * Closes the progress dialog and reports failure with a long toast.
 */
final class TrackInfoErrorToast2 implements Runnable {
	TrackInfoErrorToast2(Audio48832 holder) {
		this.holder = holder;
	}

	public final void run() {
		holder.removeDialog(3);
		Toast.makeText(holder, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	private final Audio48832 holder;
}
