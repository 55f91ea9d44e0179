package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when a dialog button is pressed, whichever button it is.
 */
final class ResetLoadingOnClick
implements DialogInterface.OnClickListener {
    final Audio48856 activity;

    ResetLoadingOnClick(Audio48856 screen) {
        this.activity = screen;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.showingTrackInfo = false;
    }
}
