package com.mivorio.dev341420.app397943;

import android.widget.Toast;

/**
 * Reports a failed metadata lookup and closes the waiting dialog.
 */
final class TrackInfoErrorRunnable implements Runnable {
    TrackInfoErrorRunnable(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(activity, R.string.unable_to_get_track_info, 1).show();
    }

    final Audio48818 activity;
}
