package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog is cancelled, for example by the back key.
 */
final class DismissFlagCancelListenerVariant implements DialogInterface.OnCancelListener {

    final Audio48822 activity;

    DismissFlagCancelListenerVariant(Audio48822 screen) {
        activity = screen;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }
}
