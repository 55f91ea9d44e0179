/*
 * Copies the playback position into Audio48818's seek bar and time label. While the player is
 * playing, it reposts activity.seekRunnable on the seek bar one second later, so updates repeat
 * until playback stops.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable2 implements Runnable {
    ProgressUpdateRunnable2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null)
            if (activity.seekBar != null) {
                int pos = activity.audioService.getPosition();
                // A position of -1 still goes to the seek bar, but the label reads 0:00 instead of
                // a formatted -1.
                if (pos != -1) {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeCurrent(TimeFormatter.format(pos));
                } else {
                    activity.seekBar.setProgress(pos);
                    activity.setTimeCurrent("0:00");
                }
                // When the player is not playing no repost is made, and the cycle stops until
                // something posts the runnable again.
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.seekRunnable, 1000L);
            }
    }

    final Audio48818 activity;
}
