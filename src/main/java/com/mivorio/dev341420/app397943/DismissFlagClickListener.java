package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when a button on the info dialog is pressed; the button index is ignored.
 */
final class DismissFlagClickListener implements DialogInterface.OnClickListener {

    final Audio48819 activity;

    DismissFlagClickListener(Audio48819 screen) {
        activity = screen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }
}
