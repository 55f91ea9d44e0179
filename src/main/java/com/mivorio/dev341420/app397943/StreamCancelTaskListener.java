package com.mivorio.dev341420.app397943;

import android.content.DialogInterface;

/**
 * Cancels the running info task and clears its state; does nothing when no task exists.
 */
final class StreamCancelTaskListener implements DialogInterface.OnCancelListener
{
	final Audio48908 owner;
	
	StreamCancelTaskListener(Audio48908 inner)
	{
		owner = inner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if(owner.trackInfoTask != null) {
			owner.trackInfoTask.cancel(true);
			
			Audio48908.clearTrackInfoState(owner);
			Audio48908.resetTrackInfo(owner);

			owner.removeDialog(3);
		}
	}
}
