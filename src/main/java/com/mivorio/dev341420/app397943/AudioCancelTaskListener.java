/*
 * On dialog cancel, stops any pending track info task with interruption, clears the task and its
 * item, and removes dialog 3. With no task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class AudioCancelTaskListener implements DialogInterface.OnCancelListener
{
	final Audio48907 owner;
	
	AudioCancelTaskListener(Audio48907 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if(owner.trackInfoTask != null) {
			owner.trackInfoTask.cancel(true);
			
			owner.trackInfoItem = null;
			owner.trackInfoTask = null;

			owner.removeDialog(3);
		}
	}
}
