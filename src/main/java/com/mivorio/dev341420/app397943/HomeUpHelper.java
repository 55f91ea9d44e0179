/*
 * Decides whether the home icon acts as up, computing the answer once and caching it.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;

public final class HomeUpHelper
{
    private boolean homeUpEnabled;
    private boolean homeUpChecked;

    public final boolean shouldUseHomeAsUp(Activity activity, String homeUpSetting)
    {
        // Later calls return the cached answer even with another activity or setting.
        if (!homeUpChecked)
        {
            // A null setting is not "none", so it enables home-as-up.
            homeUpEnabled = !"none".equals(homeUpSetting) || ActionBarHelper.getUpIntent(activity) != null;
            homeUpChecked = true;
        }
        return homeUpEnabled;
    }
}
