/*
 * Handles user drags of Audio48853's seek bar. It seeks the player service only while a playlist
 * is playing, but updates the time label either way. Programmatic changes and touch start or stop
 * are ignored.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarListener3 implements SeekBar.OnSeekBarChangeListener
{

	final Audio48853 audio;

	SeekBarListener3(Audio48853 audioactivity) 
	{
		audio = audioactivity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
	{
		if(fromUser && audio.audioService != null)
		{
			if(audio.isPlayingPlaylist())
				audio.audioService.seekTo(progress);
			audio.setTimeCurrent(TimeFormatter.format(progress));
		}
	}

	public final void onStartTrackingTouch(SeekBar seekBar) 
	{

	}

	public final void onStopTrackingTouch(SeekBar seekBar) 
	{
	}
}
