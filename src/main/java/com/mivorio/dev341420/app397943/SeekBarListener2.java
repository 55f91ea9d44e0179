/*
 * Handles user drags on Audio48832's seek bar: the label follows the thumb, but the player seeks
 * only when playing this screen's playlist.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarListener2 implements android.widget.SeekBar.OnSeekBarChangeListener {


	SeekBarListener2(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// setProgress calls from the progress runnable arrive with fromUser false, so they cause
		// no seek.
		if (fromUser && (holder.audioService != null)) {
			if (holder.isPlayingPlaylist())
				holder.audioService.seekTo(progress);
			holder.setTimeCurrent(TimeFormatter.format(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	private final Audio48832 holder;
}
