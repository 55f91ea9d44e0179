/*
 * Copies the player position into Audio48851's seek bar and time label, and while playing posts
 * holder.seekRunnable again after one second.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdaterRunnable implements Runnable {
	ProgressUpdaterRunnable(Audio48851 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.audioService != null) {
			if (holder.seekBar != null) {
				int pos = holder.audioService.getPosition();
				// At -1 the seek bar still gets -1, but the label reads 0:00.
				if (pos != -1) {
					holder.seekBar.setProgress(pos);
					holder.setTimeCurrent(TimeFormatter.format(pos));
				} else {
					holder.seekBar.setProgress(pos);
					holder.setTimeCurrent("0:00");
				}
				if (holder.audioService.isPlaying())
					holder.seekBar.postDelayed(holder.seekRunnable,
							1000L);
			}
		}
	}

	private final Audio48851 holder;

}
