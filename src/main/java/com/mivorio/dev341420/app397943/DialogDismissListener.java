/*
 * Cancelling the dialog, for example with the back key, clears Audio48818's showingTrackInfo flag,
 * just as a button click does in DialogClickListener.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnCancelListener {
    DialogDismissListener(Audio48818 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.showingTrackInfo = false;
    }

    final Audio48818 activity;
}
