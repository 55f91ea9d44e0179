/*
 * Clears the owner's showingTrackInfo flag when the attached dialog is cancelled.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class StreamCancelFlagListener implements DialogInterface.OnCancelListener
{
	final Audio48908 owner;
	
	StreamCancelFlagListener(Audio48908 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		owner.showingTrackInfo = false;
	}
}
