/*
 * On connect it stores the player service, updates the seek bar and reconciles playlists. An empty
 * service gets the activity's playlist, and a matching one replaces the activity's and the
 * adapter's copy. finishConnect runs last on every connect; disconnect only clears the bound flag.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection {
	final Audio48814 audio;

	PlayerServiceConnection(Audio48814 audio) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		audio.audioService = (AudioService)((ServiceBinder)binder).getService();
		audio.serviceBound = true;
		audio.updateSeekBar();
		// The time updater is started only when the player reports Paused.
		if (audio.audioService.getState() == PlayerState.Paused) {
			audio.timeUpdater.start();
		}
		if (audio.playlist != null && audio.audioService != null) {
			Playlist playlist = audio.audioService.getPlaylist();
			if (playlist == null || playlist.size() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.notifyPlaylistChanged();
				audio.audioService.setPlaybackOptions(Audio48814.autoAdvanceEnabled);
			} else {
				// If the service already holds a different playlist, it is left alone and the
				// screen keeps its own list.
				if (audio.playlist.matches(playlist)) {
					// Taking the service's instance means the activity, adapter and service share
					// one playlist object.
					audio.playlist = playlist;
					audio.audioService.notifyPlaylistChanged();
					audio.audioService.setPlaybackOptions(Audio48814.autoAdvanceEnabled);
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(playlist);
					}
				}
			}
			// needsListRestore starts playback once the binding is established.
			if (audio.needsListRestore) {
				audio.updateListAdapter(audio.getListView());
			}
		}
		audio.finishConnect();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		audio.serviceBound = false;
	}
}
