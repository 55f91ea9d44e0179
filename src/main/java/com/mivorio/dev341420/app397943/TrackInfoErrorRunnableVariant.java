/*
 * Removes dialog 3 and shows unable_to_get_track_info as a long toast, leaving infoTask and
 * trackInfoItem untouched.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorRunnableVariant implements Runnable {

    final Audio48822 activity;

    TrackInfoErrorRunnableVariant(Audio48822 screen) {
        activity = screen;
    }

    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
