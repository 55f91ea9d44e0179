/*
 * Blinks the current-time view of Audio48903: each run makes it visible when blinkVisible is true
 * and invisible otherwise, then inverts the flag. If timeCurrentView is null the run does nothing,
 * so the phase holds.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnableB
    implements Runnable
{

    final Audio48903 activity;

    BlinkRunnableB(Audio48903 screen)
    {
        activity = screen;
    }

    public final void run()
    {
        if(activity.timeCurrentView != null)
        {
            if(activity.blinkVisible)
            {
                // INVISIBLE keeps the layout space while hidden.
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            } else
            {
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            activity.blinkVisible = !activity.blinkVisible;
        }
    }
}
