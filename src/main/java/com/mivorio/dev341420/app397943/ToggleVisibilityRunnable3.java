/*
 * blinkVisible holds the visibility to apply on the next run, not the current one. When it is true
 * the view is shown and the flag turns false, so the following run hides it. A null view skips the
 * flip.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Each run flips the visibility of timeCurrentView, so repeated posts make it blink.
 */
final class ToggleVisibilityRunnable3 implements Runnable
{
    ToggleVisibilityRunnable3(final Audio48871 activity)
    {
        super();
        this.activity = activity;
    }

    public final void run()
    {
        if (this.activity.timeCurrentView != null)
        {
            if (this.activity.blinkVisible)
            {
                this.activity.timeCurrentView.setVisibility(View.VISIBLE);
            }
            else
            {
                this.activity.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            this.activity.blinkVisible = !this.activity.blinkVisible;
        }
    }

    final Audio48871 activity;
}
