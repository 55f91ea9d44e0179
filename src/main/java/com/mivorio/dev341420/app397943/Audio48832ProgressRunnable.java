/*
 * Copies the player position into Audio48832's seek bar and current-time label, then posts
 * holder.seekRunnable again one second later while the player is playing.
 */
package com.mivorio.dev341420.app397943;

final class Audio48832ProgressRunnable implements Runnable {
	Audio48832ProgressRunnable(Audio48832 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.audioService != null) {
			if (holder.seekBar != null) {
				int pos = holder.audioService.getPosition();
				// A position of -1 still reaches the seek bar, but the label shows 0:00 instead of
				// a formatted time.
				if (pos != -1) {
					holder.seekBar.setProgress(pos);
					holder.setTimeCurrent(TimeFormatter.format(pos));
				} else {
					holder.seekBar.setProgress(pos);
					holder.setTimeCurrent("0:00");
				}
				if (holder.audioService.isPlaying())
					holder.seekBar.postDelayed(holder.seekRunnable, 1000L);
			}
		}
	}

	private final Audio48832 holder;
}
