package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Blinks the indicator: each run flips visibility and the stored flag.
 */
final class ToggleVisibilityRunnable2 implements Runnable {
    ToggleVisibilityRunnable2(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if(activity.indicator != null) {
            // Applies the flag's current value, then inverts it for the next run.
            if(activity.indicatorVisible)
                activity.indicator.setVisibility(View.VISIBLE);
            else
                activity.indicator.setVisibility(View.INVISIBLE);
            activity.indicatorVisible = !activity.indicatorVisible;
        }
    }

    final Audio48818 activity;
}
