/*
 * On any button click in the dialog, clears Audio48853's showingTrackInfo flag, the same effect as
 * the cancel listener.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class ClickDismissListener implements DialogInterface.OnClickListener
{
	final Audio48853 audio;

	ClickDismissListener(Audio48853 audioActivity) 
	{
		audio = audioActivity;
	}

	public final void onClick(DialogInterface dialog, int which) 
	{
		audio.showingTrackInfo = false;
	}
}
