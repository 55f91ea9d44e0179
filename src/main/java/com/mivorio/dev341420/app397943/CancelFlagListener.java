/*
 * Clears Audio48906's showingTrackInfo flag when the dialog it is attached to is cancelled.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {
    final Audio48906 activity;

    CancelFlagListener(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
