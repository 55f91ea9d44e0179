/*
 * Each run shows or hides the current-time view from blinkVisible and then flips that flag, so
 * repeated runs make it blink; a null view leaves the flag unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnable5 implements Runnable
{
    final Audio48902 activity;
    
    BlinkRunnable5(Audio48902 activity)
    {
       this.activity = activity;
    }
    
    public final void run()
    {
        if (activity.timeCurrentView != null)
        {
            if (activity.blinkVisible)
            {
                activity.timeCurrentView.setVisibility(View.VISIBLE);
            }
            else
            {
                activity.timeCurrentView.setVisibility(View.INVISIBLE);
            }
                  
            activity.blinkVisible = !activity.blinkVisible;   
        }
    }
}
