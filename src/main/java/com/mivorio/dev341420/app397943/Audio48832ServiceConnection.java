package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the player service for Audio48832 and brings its playlist in line with that screen's.
 */
final class Audio48832ServiceConnection implements ServiceConnection {
	Audio48832ServiceConnection(Audio48832 holder) {
		this.holder = holder;
	}

	public final void onServiceConnected(ComponentName classname, IBinder iservice) {
		// The cast expects the binder to be a ServiceBinder whose service is an AudioService.
		holder.audioService = (AudioService) ((ServiceBinder) iservice).getService();
		holder.serviceBound = true;
		// The seek bar is refreshed before the paused check, so both read the new service.
		holder.updateSeekBar();
		// A paused player gets its paused display restored right after binding.
		if (holder.audioService.getState() == PlayerState.Paused)
			holder.timeUpdater.start();
		if ((holder.playlist != null) && (holder.audioService != null)) {
			Playlist playlist = holder.audioService.getPlaylist();
			// An empty player takes this screen's playlist; the player's copy of this same list
			// replaces the screen's copy, so the player's playlist wins.
			if ((playlist == null) || (playlist.size() == 0)) {
				holder.audioService.setPlaylist(holder.playlist);
				holder.audioService.notifyPlaylistChanged();
				holder.audioService.setPlaybackOptions(Audio48832.autoAdvanceEnabled);
			} else if (holder.playlist.matches(playlist)) {
				holder.playlist = playlist;
				holder.audioService.notifyPlaylistChanged();
				holder.audioService.setPlaybackOptions(Audio48832.autoAdvanceEnabled);
				PlaylistAdapter listAdapter = (PlaylistAdapter) holder
						.getListAdapter();
				if (listAdapter != null)
					listAdapter.setPlaylist(playlist);
			}
			// Pending restore work waits until the playlist is in line, because it depends on it.
			if (holder.needsListRestore) {
				holder.updateListAdapter(holder.getListView());
			}
		}
		// Runs on every bind, even when the screen has no playlist.
		holder.finishConnect();
	}

	public final void onServiceDisconnected(ComponentName classname) {
		// Only the flag drops; audioService keeps the old reference.
		holder.serviceBound = false;
	}

	private final Audio48832 holder;

}
