/*
 * Removes dialog 3 and shows a long toast saying track info is unavailable. It leaves infoTask and
 * trackInfoItem as they are.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {
    TrackInfoErrorRunnable(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audio48818 activity;
}
