/*
 * Ends a failed track-info request in Audio48853 by removing dialog 3 and showing a long error
 * toast.
 */
package com.mivorio.dev341420.app397943;

import android.widget.Toast;

final class TrackInfoErrorRunnable3 implements Runnable 
{
	final Audio48853 audio;

	TrackInfoErrorRunnable3(Audio48853 audioactivity) 
	{
		audio = audioactivity;
	}

	public final void run() 
	{
		audio.removeDialog(3);
		Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
