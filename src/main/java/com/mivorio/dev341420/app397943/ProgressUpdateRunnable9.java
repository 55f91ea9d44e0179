/*
 * Moves Audio48906's seek bar and current-time text to the service's position, and posts the next
 * update one second later while playback continues.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnable9 implements Runnable {
    final Audio48906 activity;

    ProgressUpdateRunnable9(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int progress = activity.audioService.getPosition();
                // A position of -1 is still passed to the seek bar, but the time text reads "0:00"
                // instead of a formatted -1.
                if (progress != -1) {
                    activity.seekBar.setProgress(progress);
                    activity.setTimeCurrent(TimeFormatter.format(progress));
                } else {
                    activity.seekBar.setProgress(progress);
                    activity.setTimeCurrent("0:00");
                }
                if (activity.audioService.isPlaying()) {
                    // seekRunnable is reposted only while playing, so once playback is paused or
                    // stopped the update chain ends.
                    activity.seekBar.postDelayed(activity.seekRunnable, 1000L);
                }
            }
        }
    }
}
