/*
 * Removes dialog 3 from Audio48856 and shows a long toast with unable_to_get_track_info. infoTask
 * and the info fields are left unchanged.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorToast3
implements Runnable {
    final Audio48856 activity;

    TrackInfoErrorToast3(Audio48856 screen) {
        this.activity = screen;
    }

    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
