/*
 * Syncs the seek bar and time label with the player position. It reposts seekRunnable one second
 * later only while playing, so the loop stops once playback halts.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable implements Runnable {
	final Audio48814 audio;

	ProgressUpdateRunnable(Audio48814 audio) {
		this.audio = audio;
	}

	public void run() {
		if (audio.audioService != null) {
			if (audio.seekBar != null) {
				int position = audio.audioService.getPosition();
				// A -1 position still goes to the bar, but the label shows 0:00 instead of a
				// formatted time.
				if (position != -1) {
					audio.seekBar.setProgress(position);
					audio.setTimeCurrent(TimeFormatter.format(position));
				} else {
					audio.seekBar.setProgress(position);
					audio.setTimeCurrent("0:00");
				}
				if (audio.audioService.isPlaying()) {
					audio.seekBar.postDelayed(audio.seekRunnable, 1000L);
				}
			}
		}
	}
}
