package com.mivorio.dev341420.app397943;

/**
 * Refreshes the progress bar and time label, re-posting itself every second while playing.
 */
final class ProgressUpdateRunnable2 implements Runnable {
    ProgressUpdateRunnable2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.service != null)
            if (activity.progressBar != null) {
                int i = activity.service.getPosition();
                // -1 means no position is known; the label then shows 0:00.
                if (i != -1) {
                    activity.progressBar.setProgress(i);
                    Audio48818.access$5600(activity, Audio48818.access$3000(i));
                } else {
                    activity.progressBar.setProgress(i);
                    Audio48818.access$5600(activity, "0:00");
                }
                // The loop stops once playback stops; it must be posted again to resume.
                if (activity.service.isPlaying())
                    activity.progressBar.postDelayed(activity.progressRunnable, 1000L);
            } else {
                Audio48818.access$3900();
            }
    }

    final Audio48818 activity;
}
