/*
 * Turns user drags on the seek bar into seeks on the audio service and updates the time label to
 * match. Progress changes made from code arrive with fromUser false and are ignored.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class AudioSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
	final Audio48907 owner;
	
	AudioSeekBarListener(Audio48907 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int position, boolean fromUser)
    {
        if(fromUser && owner.audioService != null) {
			// The time label follows the drag even when this screen's playlist is not the one
			// playing; only the seek itself is skipped then.
			if(owner.isPlayingPlaylist()) {
	            owner.audioService.seekTo(position);
			}
            
            owner.setTimeCurrent(TimeFormatter.format(position));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
