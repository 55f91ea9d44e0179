package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when a button on the info dialog is pressed; the button index is ignored.
 */
final class DismissFlagClickListener implements DialogInterface.OnClickListener {

    final Audio48819 activity;

    DismissFlagClickListener(Audio48819 pAudio48819) {
        activity = pAudio48819;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.showingTrackInfo = false;
    }
}
