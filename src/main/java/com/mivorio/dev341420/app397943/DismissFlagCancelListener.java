package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog is cancelled, for example by back.
 */
final class DismissFlagCancelListener implements DialogInterface.OnCancelListener {

    final Audio48819 activity;

    DismissFlagCancelListener(Audio48819 screen) {
        activity = screen;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
