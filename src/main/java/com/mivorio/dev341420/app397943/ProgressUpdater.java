/*
 * Copies the service's playback position to the seek bar and the current-time text, then reposts
 * seekRunnable a second later while playback continues.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdater implements Runnable {
	final Audio48767 audio;

	ProgressUpdater(final Audio48767 theAudio) {
		audio = theAudio;
	}

	@Override
	public final void run() {
		if (audio.audioService != null) {
			if (audio.seekBar != null) {
				final int pos = audio.audioService.getPosition();
				// A position of -1 is still passed to the seek bar, but the text shows 0:00.
				if (pos != -1) {
					audio.seekBar.setProgress(pos);
					audio.setTimeCurrent(TimeFormatter.format(pos));
				} else {
					audio.seekBar.setProgress(pos);
					audio.setTimeCurrent("0:00");
				}

				// keep updating once a second while playing
				if (audio.audioService.isPlaying()) {
					audio.seekBar.postDelayed(audio.seekRunnable, 1000);
				}
			}
		}
	}

}
