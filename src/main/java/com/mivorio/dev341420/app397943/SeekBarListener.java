/*
 * Acts only on user drags of the seek bar: the time text always follows the thumb, but the service
 * seeks only when the activity is playing its own playlist. setProgress calls from the progress
 * updater pass fromTouch false and are ignored.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Audio48819 activity;

    SeekBarListener(Audio48819 screen) {
        activity = screen;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        if (fromTouch && activity.audioService != null) {
            if (activity.isPlayingPlaylist())
                activity.audioService.seekTo(progress);
            activity.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
