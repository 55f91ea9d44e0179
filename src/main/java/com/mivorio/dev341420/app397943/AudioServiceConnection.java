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
		audio.onAudioServiceBound();

		// A paused service might mean the headphones were unplugged, so the dialog updater is
		// started.
		if (audio.audioService.getState() == PlayerState.Paused) {
			// start updater for headphone unplug dialog
			audio.startHeadphoneUnplugDialogUpdater();
		}

		if (audio.playlist != null && audio.audioService != null) {
			final Playlist newPlaylist = audio.audioService.getPlaylist();
			//Setup any new changes to the last known playlist
			if (newPlaylist != null && newPlaylist.size() != 0) {
				if (audio.playlist.differsFrom(newPlaylist)) {
					// The playlists do not match, so use the new one
					audio.playlist = newPlaylist;
					audio.audioService.syncPlaylist();
					audio.audioService.setCallerTag(Audio48767.TAG);
					final PlaylistAdapter listAdapter = (PlaylistAdapter) audio.getListAdapter();
					if (listAdapter != null) {
						listAdapter.setPlaylist(newPlaylist);
					}
				}
			} else {
				// No current playlist from the service; use ours
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.syncPlaylist();
				audio.audioService.setCallerTag(Audio48767.TAG);
			}
			if (audio.autoStart) {
				audio.startPlayback();
				audio.updatePlaybackControls();
			}
		}

		//Start progress updater
		audio.startProgressUpdater();
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		audio.serviceBound = false;
	}
}
