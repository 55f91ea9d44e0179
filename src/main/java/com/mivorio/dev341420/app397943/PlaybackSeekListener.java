package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

/**
 * Keeps playback position in step with user drags on the seek bar.
 */
final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
    PlaybackSeekListener(Audio48814 activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // flag is true only for user-initiated changes, so programmatic progress updates never
        // seek.
        if (flag && activity.service != null) {
            if (activity.canSeek()) {
                // The position label still updates below even when the current item cannot seek.
                activity.service.seekTo(i);
            }
            Audio48814.access$5600(activity, Audio48814.access$3000(i));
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

    final Audio48814 activity;
}
