package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the audio screen to the playback service and reconciles the screen's playlist with the
 * service's playlist.
 */
final class AudioServiceConnection implements ServiceConnection {
	final Audio48767 audio;

	AudioServiceConnection(final Audio48767 theAudio) {
		audio = theAudio;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		audio.audioService = (AudioService) ((ServiceBinder) service).getService();
		audio.serviceBound = true;
		audio.updateSeekBar();

		// A paused service gets the blinking current time.
		if (audio.audioService.getState() == PlayerState.Paused) {
			audio.timeUpdater.start();
		}

		if (audio.playlist != null && audio.audioService != null) {
			final Playlist newPlaylist = audio.audioService.getPlaylist();
			//Setup any new changes to the last known playlist
			if (newPlaylist != null && newPlaylist.size() != 0) {
				if (audio.playlist.matches(newPlaylist)) {
					// The service plays this same list, so use its copy
					audio.playlist = newPlaylist;
					audio.audioService.notifyPlaylistChanged();
					audio.audioService.setPlaybackOptions(Audio48767.autoAdvanceEnabled);
					final PlaylistAdapter listAdapter = (PlaylistAdapter) audio.getListAdapter();
					if (listAdapter != null) {
						listAdapter.setPlaylist(newPlaylist);
					}
				}
			} else {
				// No current playlist from the service; use ours
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.notifyPlaylistChanged();
				audio.audioService.setPlaybackOptions(Audio48767.autoAdvanceEnabled);
			}
			if (audio.needsListRestore) {
				audio.updateListAdapter(audio.getListView());
			}
		}

		//Start the cache task
		audio.finishConnect();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		audio.serviceBound = false;
	}
}
