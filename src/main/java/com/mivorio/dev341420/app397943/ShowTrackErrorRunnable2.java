/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string in the
 * Audio48906 context.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class ShowTrackErrorRunnable2 implements Runnable {
    final Audio48906 activity;

    ShowTrackErrorRunnable2(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
