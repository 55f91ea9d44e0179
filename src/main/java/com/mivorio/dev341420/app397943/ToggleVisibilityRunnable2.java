/*
 * Each run flips Audio48818's current-time view between visible and invisible, so repeated runs
 * make it blink. blinkVisible holds the state the next run applies, and nothing happens while the
 * view is null.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class ToggleVisibilityRunnable2 implements Runnable {
    ToggleVisibilityRunnable2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(activity.timeCurrentView != null) {
            if(activity.blinkVisible)
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            else
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            activity.blinkVisible = !activity.blinkVisible;
        }
    }

    final Audio48818 activity;
}
