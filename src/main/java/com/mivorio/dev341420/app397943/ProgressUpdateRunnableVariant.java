/*
 * Updates the seek bar and time text from the service's current position, and reposts seekRunnable
 * one second later while the service is playing. Nothing happens while the service or seek bar is
 * null, and the loop stops by itself when playback does.
 */
package com.mivorio.dev341420.app397943;

final class ProgressUpdateRunnableVariant implements Runnable {

    final Audio48822 activity;

    ProgressUpdateRunnableVariant(Audio48822 screen) {
        activity = screen;
    }

    public final void run() {
        if (activity.audioService != null) {
            if (activity.seekBar != null) {
                int position = activity.audioService.getPosition();
                // For -1 the bar still receives -1 unchanged, while the text shows 0:00 in place
                // of a formatted time.
                if (position != -1) {
                    activity.seekBar.setProgress(position);
                    activity.setTimeCurrent(TimeFormatter.format(position));
                } else {
                    activity.seekBar.setProgress(position);
                    activity.setTimeCurrent("0:00");
                }
                // Keep updating once per second while playing.
                if (activity.audioService.isPlaying())
                    activity.seekBar.postDelayed(activity.seekRunnable, 1000L);
            } else {
            }
        }
    }
}
