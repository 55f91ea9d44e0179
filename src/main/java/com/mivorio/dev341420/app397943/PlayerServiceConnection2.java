package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the player service and brings its playlist in line with this screen's.
 */
final class PlayerServiceConnection2 implements ServiceConnection {
	PlayerServiceConnection2(Audio48851 holder) {
		this.holder = holder;
	}

	public final void onServiceConnected(ComponentName classname, IBinder iservice) {
		holder.playerService = (AudioService) ((ServiceBinder) iservice).getService();
		holder.playerBound = true;
		holder.updateControls();
		Audio48851.access$3900();
		// A paused player gets its paused display restored right after binding.
		if (holder.playerService.getState() == PlaybackState.Paused)
			Audio48851.access$6400(holder);
		if ((holder.playlist != null) && (holder.playerService != null)) {
			Playlist playlist = holder.playerService.getPlaylist();
			// An empty player takes this screen's playlist; a different one replaces the screen's
			// copy, so the player's playlist wins.
			if ((playlist == null) || (playlist.size() == 0)) {
				holder.playerService.setPlaylist(holder.playlist);
				holder.playerService.reload();
				holder.playerService.setPlayOrder(Audio48851.access$4600());
			} else if (holder.playlist.isDifferent(playlist)) {
				holder.playlist = playlist;
				holder.playerService.reload();
				holder.playerService.setPlayOrder(Audio48851.access$4600());
				Audio48851.access$4600();
				PlaylistAdapter listAdapter = (PlaylistAdapter) holder
						.getListAdapter();
				if (listAdapter != null)
					listAdapter.setPlaylist(playlist);
			}
			Audio48851.access$4600();
			// Pending restore work waits until the playlist is in line, because it depends on it.
			if (holder.restorePending) {
				Audio48851.access$7200(holder);
				Audio48851.access$7300(holder);
			}
		}
		Audio48851.access$6700(holder);
	}

	public final void onServiceDisconnected(ComponentName classname) {
		holder.playerBound = false;
	}

	private final Audio48851 holder;

}
