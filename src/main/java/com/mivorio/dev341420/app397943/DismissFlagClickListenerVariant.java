package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when a button on the info dialog is pressed; the button index is ignored.
 */
final class DismissFlagClickListenerVariant implements DialogInterface.OnClickListener {

    final Audio48822 activity;

    DismissFlagClickListenerVariant(Audio48822 screen) {
        activity = screen;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }
}
