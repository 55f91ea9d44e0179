/*
 * On cancel, stops a running info task with interruption, clears the pending item and task, and
 * removes dialog 3; with no task it does nothing.
 */
package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

final class CancelTaskListener2 implements DialogInterface.OnCancelListener 
{
	final Audio48853 audio;

	CancelTaskListener2(Audio48853 audioactivity) 
	{
		audio = audioactivity;
	}

	public final void onCancel(DialogInterface dialogInterface) 
	{
		if(audio.infoTask != null)
		{
			audio.infoTask.cancel(true);
			audio.trackInfoItem = null;
			audio.infoTask = null;
			audio.removeDialog(3);
		}
	}
}
