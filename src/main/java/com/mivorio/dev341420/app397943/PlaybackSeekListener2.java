/*
 * Moves Audio48856 playback when the user drags the seek bar. A user change with a service present
 * seeks only while isPlayingPlaylist() holds, and it updates the current-time label either way.
 * Changes made from code are ignored.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class PlaybackSeekListener2
implements SeekBar.OnSeekBarChangeListener {
    final Audio48856 activity;

    PlaybackSeekListener2(Audio48856 screen) {
        this.activity = screen;
    }

    /**
     * progress is used unchanged as both the seek target and the time shown.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && this.activity.audioService != null) {
            if (this.activity.isPlayingPlaylist()) {
                this.activity.audioService.seekTo(progress);
            }
            // The label follows the thumb even when isPlayingPlaylist() refuses the seek.
            this.activity.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
