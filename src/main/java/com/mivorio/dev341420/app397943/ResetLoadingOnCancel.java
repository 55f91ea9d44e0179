/*
 * Reverses, for Audio48856, the showingTrackInfo = true that ShowTrackInfoRunnable2 and
 * TrackInfoLoadedHandler set before showDialog(2). Nothing else is changed.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when the info dialog is cancelled.
 */
final class ResetLoadingOnCancel
implements DialogInterface.OnCancelListener {
    final Audio48856 activity;

    ResetLoadingOnCancel(Audio48856 screen) {
        this.activity = screen;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.activity.showingTrackInfo = false;
    }
}
