/*
 * Clears the owner's showingTrackInfo flag on any button click of the attached dialog, whatever
 * which holds.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class StreamClickFlagListener implements DialogInterface.OnClickListener
{
	final Audio48908 owner;
	
	StreamClickFlagListener(Audio48908 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.showingTrackInfo = false;
	}
}
