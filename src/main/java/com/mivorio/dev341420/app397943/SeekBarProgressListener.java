/*
 * Handles user drags on Audio48906's seek bar. It seeks the service only while a playlist is
 * playing, and updates the time text on every user change.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final Audio48906 activity;

    SeekBarProgressListener(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not made by the user, such as setProgress calls from the progress updater, are
        // ignored, as are all changes while there is no service.
        if (fromUser && (activity.audioService != null)) {
            if (activity.isPlayingPlaylist()) {
                activity.audioService.seekTo(progress);
            }
            // The time text follows the thumb even when no seek is sent.
            activity.setTimeCurrent(TimeFormatter.format(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }
    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
    }
}
