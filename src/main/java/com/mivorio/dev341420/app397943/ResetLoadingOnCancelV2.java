/*
 * Reverses, for Audio48871, the showingTrackInfo = true that the info handlers set before
 * showDialog(2). No other screen field is touched.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog is cancelled.
 */
final class ResetLoadingOnCancelV2
implements DialogInterface.OnCancelListener {
    final Audio48871 activity;

    ResetLoadingOnCancelV2(Audio48871 screen) {
        this.activity = screen;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.showingTrackInfo = false;
    }
}
