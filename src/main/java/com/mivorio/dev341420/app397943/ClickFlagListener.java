/*
 * Clears Audio48906's showingTrackInfo flag on any dialog button click, whatever the value of
 * which.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ClickFlagListener implements DialogInterface.OnClickListener {
    final Audio48906 activity;

    ClickFlagListener(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        activity.showingTrackInfo = false;
    }
}
