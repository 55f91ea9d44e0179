/*
 * Removes dialog 3 and shows a long toast saying that track info could not be obtained.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class AudioInfoErrorTask implements Runnable
{
	final Audio48907 owner;
	
	AudioInfoErrorTask(Audio48907 activity)
	{
		owner = activity;
	}
	
	@Override
	public final void run()
	{
		owner.removeDialog(3);
		Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
