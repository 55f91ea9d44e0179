/*
 * When the dialog is cancelled, clears Audio48853's showingTrackInfo flag so the info dialog no
 * longer counts as shown.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener 
{
	final Audio48853 audio;

	CancelDismissListener(Audio48853 audioactivity) 
	{
		audio = audioactivity;
	}

	public final void onCancel(DialogInterface dialogInterface) 
	{
		audio.showingTrackInfo = false;
	}
}
