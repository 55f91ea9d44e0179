/*
 * Removes dialog 3 from Audio48871 and shows a long toast with unable_to_get_track_info. infoTask
 * and the info fields are left unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorToastV2
implements Runnable {
    final Audio48871 activity;

    TrackInfoErrorToastV2(Audio48871 screen) {
        this.activity = screen;
    }

    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
