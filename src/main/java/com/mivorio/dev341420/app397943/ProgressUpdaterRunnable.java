package com.mivorio.dev341420.app397943;

/**
 * Refreshes the progress bar and time label, repeating every second while playing.
 */
final class ProgressUpdaterRunnable implements Runnable {
	ProgressUpdaterRunnable(Audio48851 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.playerService != null) {
			if (holder.progressBar != null) {
				int pos = holder.playerService.getPosition();
				// -1 means no position is known, so the label shows "0:00".
				if (pos != -1) {
					holder.progressBar.setProgress(pos);
					Audio48851.access$5600(holder, Audio48851.access$3000(pos));
				} else {
					holder.progressBar.setProgress(pos);
					Audio48851.access$5600(holder, "0:00");
				}
				// Stops rescheduling once not playing; something else must restart the updates.
				if (holder.playerService.isPlaying())
					holder.progressBar.postDelayed(holder.progressRunnable,
							1000L);
			} else {
				Audio48851.access$3900();
			}
		}
	}

	private final Audio48851 holder;

}
