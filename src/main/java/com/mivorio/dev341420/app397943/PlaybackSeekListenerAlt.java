/*
 * Turns user drags on the seek bar into seeks in Audio48818's playback service and keeps the
 * current-time label in step. Touch start and touch stop do nothing.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class PlaybackSeekListenerAlt implements SeekBar.OnSeekBarChangeListener {
    PlaybackSeekListenerAlt(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is true only for user-initiated changes, so programmatic progress updates never
        // seek.
        if (fromUser && activity.audioService != null) {
            // The service is asked to seek only while the activity's playlist is playing. The
            // label is updated from the same progress value in either case.
            if (activity.isPlayingPlaylist()) {
                activity.audioService.seekTo(progress);
            }
            activity.setTimeCurrent(TimeFormatter.format(progress));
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

    final Audio48818 activity;
}
