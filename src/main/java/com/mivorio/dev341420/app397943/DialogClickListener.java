/*
 * Any button click on the dialog clears Audio48818's showingTrackInfo flag, whatever the which
 * value.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    DialogClickListener(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showingTrackInfo = false;
    }

    final Audio48818 activity;
}
