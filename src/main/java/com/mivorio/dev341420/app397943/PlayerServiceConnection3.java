/*
 * Links Audio48856 to the player service. On connect it stores the service and refreshes the seek
 * bar, then reconciles playlists. An empty service playlist takes the activity's, while a matching
 * one replaces the activity's copy and the adapter's. It then calls finishConnect.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection3 implements ServiceConnection
{

	final Audio48856 audio;

	PlayerServiceConnection3(Audio48856 streamactivity) 
	{
		audio = streamactivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) 
	{
		audio.audioService = (AudioService)((ServiceBinder)service).getService();
		audio.serviceBound = true;
		audio.updateSeekBar();
		// The time updater is started here only when the service is paused.
		if(audio.audioService.getState() == PlayerState.Paused)
			audio.timeUpdater.start();
		
		if(audio.playlist != null && audio.audioService != null)
		{
			Playlist servicePlaylist = audio.audioService.getPlaylist();
			// A null or empty service playlist receives the activity's; a non-matching service
			// playlist is left untouched.
			if(servicePlaylist == null || servicePlaylist.size() == 0)
			{
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.notifyPlaylistChanged();
				audio.audioService.setPlaybackOptions(Audio48856.autoAdvanceEnabled);
			} else if(audio.playlist.matches(servicePlaylist))
			{
				// Activity and adapter both switch to the service's instance.
				audio.playlist = servicePlaylist;
				audio.audioService.notifyPlaylistChanged();
				audio.audioService.setPlaybackOptions(Audio48856.autoAdvanceEnabled);
				PlaylistAdapter playlistadapter = (PlaylistAdapter)audio.getListAdapter();
				if(playlistadapter != null)
					playlistadapter.setPlaylist(servicePlaylist);
			}
			if(audio.needsListRestore)
			{
				audio.updateListAdapter(audio.getListView());
			}
		}
		audio.finishConnect();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentname) 
	{
		audio.serviceBound = false;
	}
}
