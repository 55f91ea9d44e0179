/*
 * On cancel, interrupts any pending info task, drops the task and its item, and removes dialog 3.
 * Without a task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class StreamCancelTaskListener implements DialogInterface.OnCancelListener
{
	final Audio48908 owner;
	
	StreamCancelTaskListener(Audio48908 screen)
	{
		owner = screen;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if(owner.infoTask != null) {
			owner.infoTask.cancel(true);
			
			owner.trackInfoItem = null;
			owner.infoTask = null;

			owner.removeDialog(3);
		}
	}
}
