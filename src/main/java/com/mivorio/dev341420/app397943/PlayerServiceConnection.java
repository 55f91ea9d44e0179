package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the player service and syncs its playlist with this screen.
 */
final class PlayerServiceConnection implements ServiceConnection {
	final Audio48814 audio;

	PlayerServiceConnection(Audio48814 audio) {
		this.audio = audio;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		audio.audioService = (AudioService)((ServiceBinder)binder).getService();
		audio.audioServiceBound = true;
		audio.onAudioServiceBound();
		Audio48814.access$3900();
		if (audio.audioService.getState() == PlayerState.Paused) {
			Audio48814.access$6400(audio);
		}
		if (audio.playlist != null && audio.audioService != null) {
			Playlist playlist = audio.audioService.getPlaylist();
			// An empty service adopts this screen's playlist.
			if (playlist == null || playlist.size() == 0) {
				audio.audioService.setPlaylist(audio.playlist);
				audio.audioService.preparePlaylist();
				audio.audioService.setSourceId(Audio48814.access$4600());
			} else {
				// A matching service playlist replaces the local one so that this screen and the
				// adapter share the service's instance.
				if (audio.playlist.matches(playlist)) {
					audio.playlist = playlist;
					audio.audioService.preparePlaylist();
					audio.audioService.setSourceId(Audio48814.access$4600());
					Audio48814.access$4600();
					PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
					if (adapter != null) {
						adapter.setPlaylist(playlist);
					}
				}
			}
			Audio48814.access$4600();
			// playOnConnect starts playback once the binding is established.
			if (audio.playOnConnect) {
				Audio48814.access$7200(audio);
				Audio48814.access$7300(audio);
			}
		}
		Audio48814.access$6700(audio);
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		audio.audioServiceBound = false;
	}
}
