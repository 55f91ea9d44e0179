package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

/**
 * Keeps playback position in step with user drags on the seek bar.
 */
final class PlaybackSeekListenerAlt implements SeekBar.OnSeekBarChangeListener {
    PlaybackSeekListenerAlt(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // flag is true only for user-initiated changes, so programmatic progress updates never
        // seek.
        if (flag && activity.audioService != null) {
            if (activity.isPlayingPlaylist()) {
                // The position label still updates below even when the current item cannot seek.
                activity.audioService.seekTo(i);
            }
            activity.setTimeCurrent(TimeFormatter.format(i));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    final Audio48818 activity;
}
