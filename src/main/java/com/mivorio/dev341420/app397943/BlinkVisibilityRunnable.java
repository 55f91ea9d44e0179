/*
 * Toggles the current-time view of the Audio48904 screen between visible and invisible on each
 * run, using blinkVisible as the phase. The flag is flipped after it is applied, and nothing
 * changes while the view is null.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkVisibilityRunnable
    implements Runnable
{

    BlinkVisibilityRunnable(Audio48904 screen)
    {
        audio = screen;
    }

    @Override
    public final void run()
    {
        if (audio.timeCurrentView != null)
        {
            if (audio.blinkVisible)
            {
                audio.timeCurrentView.setVisibility(View.VISIBLE);
            } else
            {
                audio.timeCurrentView.setVisibility(View.INVISIBLE);
            }
            audio.blinkVisible = !audio.blinkVisible;
        }
    }

    final Audio48904 audio;
}
