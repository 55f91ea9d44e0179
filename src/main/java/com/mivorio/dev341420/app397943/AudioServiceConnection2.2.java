package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On binding, takes the service reference, syncs the playback UI and decides which playlist both
 * sides use.
 */
final class AudioServiceConnection2 implements ServiceConnection
{
	final Audio48908 owner;

	AudioServiceConnection2(Audio48908 inner)
	{
		owner = inner;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder serviceBinder)
	{
		owner.audioService = (AudioService)((ServiceBinder)serviceBinder).getService();
		owner.serviceBound = true;
		owner.updateSeekBar();
		
		Audio48908.refreshPlayerState();
		
		if(owner.audioService.getState() == PlayerState.Paused)
			Audio48908.updatePausedState(owner);
		
		if(owner.playlist != null && owner.audioService != null)
		{
			Playlist remotePl = owner.audioService.getPlaylist();
			
			// A non-empty service playlist is adopted only when shouldAdopt allows it; otherwise
			// this playlist is pushed to the service.
			if(remotePl != null && remotePl.getCount() != 0) {
				if(owner.playlist.shouldAdopt(remotePl)) {
					owner.playlist = remotePl;

					owner.audioService.preparePlaylist();
					owner.audioService.setMode(Audio48908.getSelectedMode());

					Audio48908.getSelectedMode();
					
					PlaylistAdapter adapter = (PlaylistAdapter) owner.getListAdapter();
					if(adapter != null) {
						adapter.setPlaylist(remotePl);
					}
				}
			} else {
				owner.audioService.setPlaylist(owner.playlist);
				owner.audioService.preparePlaylist();
				owner.audioService.setMode(Audio48908.getSelectedMode());
			}
			
			Audio48908.getSelectedMode();
			
			// List and scroll positions are restored only when a restore is pending.
			if(owner.needsListRestore) {
				Audio48908.restoreListPosition(owner);
				Audio48908.restoreScrollPosition(owner);
			}
		}
			
		Audio48908.updateControls(owner);		
	}

	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		owner.serviceBound = false;
	}
}
