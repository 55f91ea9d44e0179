/*
 * Any button click on the attached dialog clears the owner's showingTrackInfo flag; the which
 * argument is ignored.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class AudioClickFlagListener implements DialogInterface.OnClickListener
{
	final Audio48907 owner;
	
	AudioClickFlagListener(Audio48907 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		owner.showingTrackInfo = false;
	}
}
