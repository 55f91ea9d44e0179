/*
 * Reacts only to user drags. It seeks the player when this screen's playlist is the one playing,
 * and updates the time label in either case.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarChangeHandler implements SeekBar.OnSeekBarChangeListener {
	final Audio48767 audio;

	SeekBarChangeHandler(Audio48767 audio) {
		this.audio = audio;
	}

	/**
	 * setProgress calls from code arrive with fromUser false and are ignored, so the progress
	 * updater never triggers seeks.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser && audio.audioService != null) {
			if (audio.isPlayingPlaylist()) audio.audioService.seekTo(progress);
			audio.setTimeCurrent(TimeFormatter.format(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {}
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
