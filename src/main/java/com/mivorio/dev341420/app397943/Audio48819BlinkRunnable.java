package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips blinkVisible, so posting this repeatedly makes the view blink. It does nothing
 * while timeCurrentView is null.
 */
final class Audio48819BlinkRunnable implements Runnable {

    /**
     * The screen owns the view and the flag; this runnable only reads and flips them.
     */
    final Audio48819 activity;

    Audio48819BlinkRunnable(Audio48819 pAudio48819) {
        activity = pAudio48819;
    }

    // Shows or hides the blinking view, alternating on each run.
    public final void run() {
        // While the view is null the flag keeps its value, so blinking resumes in step once the
        // view exists.
        if (activity.timeCurrentView != null) {
            if (activity.blinkVisible)
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            else
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            // The flag is toggled after applying it, so the visibility set on this run matches the
            // flag's value before the toggle.
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
