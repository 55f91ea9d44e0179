/*
 * Toggles the visibility of Audio48906's current-time view once per run and does nothing while
 * that view is null.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnable6 implements Runnable {
    final Audio48906 activity;

    BlinkRunnable6(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.timeCurrentView != null) {
            // The view takes the state the flag holds at this moment: true shows the view, and the
            // next run then hides it.
            if (activity.blinkVisible) {
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            } else {
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            // The flag flips, so the next run shows the opposite state.
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
