/*
 * Removes dialog 3 and shows the unable_to_get_track_info string as a long toast; infoTask and
 * trackInfoItem are left as they are.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorRunnable2 implements Runnable {

    final Audio48819 activity;

    TrackInfoErrorRunnable2(Audio48819 screen) {
        activity = screen;
    }

    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
