package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Clears showingTrackInfo when a button on the info dialog is pressed; the button index is ignored.
 */
final class DismissFlagClickListenerVariant implements DialogInterface.OnClickListener {

    final Audio48822 activity;

    DismissFlagClickListenerVariant(Audio48822 pAudio48822) {
        activity = pAudio48822;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.showingTrackInfo = false;
    }
}
