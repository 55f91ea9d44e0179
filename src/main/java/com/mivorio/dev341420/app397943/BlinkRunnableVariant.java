package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips blinkVisible, so posting this repeatedly makes the view blink. It does nothing
 * while timeCurrentView is null.
 */
final class BlinkRunnableVariant implements Runnable {

    final Audio48822 activity;

    BlinkRunnableVariant(Audio48822 screen) {
        activity = screen;
    }

    // Shows or hides the blinking view, alternating on each run.
    public final void run() {
        if (activity.timeCurrentView != null) {
            if (activity.blinkVisible)
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            else
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            // The flag is toggled after applying it, so this run shows the state the flag held
            // before the toggle.
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
