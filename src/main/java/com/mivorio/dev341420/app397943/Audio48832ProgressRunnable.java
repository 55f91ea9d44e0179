package com.mivorio.dev341420.app397943;

/**
 * Updates the progress bar and time label from the player, then reschedules itself every second
 * while playing.
 */
final class ProgressUpdater implements Runnable {
	ProgressUpdater(Audio48832 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.playerService != null) {
			if (holder.progressBar != null) {
				int pos = holder.playerService.getPosition();
				// A position of -1 means no position is known, so the label shows "0:00" instead
				// of a formatted time.
				if (pos != -1) {
					holder.progressBar.setProgress(pos);
					Audio48832.access$5600(holder, Audio48832.access$3000(pos));
				} else {
					holder.progressBar.setProgress(pos);
					Audio48832.access$5600(holder, "0:00");
				}
				// Rescheduling only while playing stops the loop once playback pauses or stops;
				// something else must restart it.
				if (holder.playerService.isPlaying())
					holder.progressBar.postDelayed(holder.progressRunnable, 1000L);
			} else {
				Audio48832.access$3900();
			}
		}
	}

	private final Audio48832 holder;
}
