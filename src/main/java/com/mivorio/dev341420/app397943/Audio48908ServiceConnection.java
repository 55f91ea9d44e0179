/*
 * Binds an Audio48908 screen to its audio service once the binder arrives. It stores the service,
 * marks it bound, refreshes the seek bar, and starts the time updater if playback is paused. It
 * then reconciles the screen's playlist with the service's and always ends with finishConnect.
 * Disconnection only clears the bound flag and leaves the service reference as it was.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48908ServiceConnection implements ServiceConnection
{
	final Audio48908 owner;

	Audio48908ServiceConnection(Audio48908 screen)
	{
		owner = screen;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder serviceBinder)
	{
		// The binder is cast to ServiceBinder, so a binder of any other class throws
		// ClassCastException here.
		owner.audioService = (AudioService)((ServiceBinder)serviceBinder).getService();
		owner.serviceBound = true;
		owner.updateSeekBar();
		
		if(owner.audioService.getState() == PlayerState.Paused)
			owner.timeUpdater.start();
		
		if(owner.playlist != null && owner.audioService != null)
		{
			Playlist servicePlaylist = owner.audioService.getPlaylist();
			
			// A non-empty service playlist is adopted only when it is the same list; an empty one
			// gets this playlist.
			if(servicePlaylist != null && servicePlaylist.size() != 0) {
				// When the two lists do not match, neither side is changed: the service keeps its
				// own list and the screen keeps its own.
				if(owner.playlist.matches(servicePlaylist)) {
					owner.playlist = servicePlaylist;

					owner.audioService.notifyPlaylistChanged();
					owner.audioService.setPlaybackOptions(Audio48908.autoAdvanceEnabled);
					
					PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
					if(adapter != null) {
						adapter.setPlaylist(servicePlaylist);
					}
				}
			} else {
				// An empty or null service playlist takes this screen's list, and the service is
				// then told of the change and given the auto-advance option.
				owner.audioService.setPlaylist(owner.playlist);
				owner.audioService.notifyPlaylistChanged();
				owner.audioService.setPlaybackOptions(Audio48908.autoAdvanceEnabled);
			}
			
			// The list is refreshed only when a restore is pending.
			if(owner.needsListRestore) {
				owner.updateListAdapter(owner.getListView());
			}
		}
			
		// Runs whether or not the screen had a playlist.
		owner.finishConnect();		
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		owner.serviceBound = false;
	}
}
