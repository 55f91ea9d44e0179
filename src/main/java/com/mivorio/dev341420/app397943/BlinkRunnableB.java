package com.mivorio.dev341420.app397943;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48903

final class BlinkRunnableB
    implements Runnable
{

    /**
     * Blinks the current-time view. Each run flips its visibility once.
     */
    final Audio48903 activity;

    BlinkRunnableB(Audio48903 screen)
    {
        activity = screen;
    }

    public final void run()
    {
        if(activity.timeCurrentView != null)
        {
            if(activity.loadingFlag)
            {
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the layout space is kept while
                // hidden.
                activity.timeCurrentView.setVisibility(0);
            } else
            {
                activity.timeCurrentView.setVisibility(4);
            }
            // The phase advances only when the view exists.
            activity.loadingFlag = !activity.loadingFlag;
        }
    }
}
