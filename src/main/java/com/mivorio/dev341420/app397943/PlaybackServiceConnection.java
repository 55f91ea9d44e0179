/*
 * Connects Audio48818 to the playback service and reconciles their playlists. On connect it stores
 * the service, refreshes the seek bar and starts the time updater when the player is paused. If
 * the activity has a playlist, it either adopts the service's matching non-empty playlist or hands
 * its own to the service. It then sets auto-advance, rebuilds the list adapter when a restore is
 * pending, and finishes with finishConnect. Disconnect only clears the bound flag.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection implements ServiceConnection {
    PlaybackServiceConnection(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.audioService = (AudioService) ((ServiceBinder) ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        // The updater is started here only for the Paused state.
        if (activity.audioService.getState() == PlayerState.Paused)
            activity.timeUpdater.start();
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = activity.audioService.getPlaylist();
            if (playlist != null && playlist.size() != 0) {
                // When the service's non-empty playlist does not match, neither playlist is
                // touched.
                if (activity.playlist.matches(playlist)) {
                    // From here the activity and the service share one playlist object, and the
                    // adapter is given it as well.
                    activity.playlist = playlist;
                    activity.audioService.notifyPlaylistChanged();
                    activity.audioService.setPlaybackOptions(Audio48818.autoAdvanceEnabled);
                    PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                    if (playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else {
                // With no playlist in the service, or an empty one, the service takes the
                // activity's playlist.
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48818.autoAdvanceEnabled);
            }
            if (activity.needsListRestore) {
                activity.updateListAdapter(activity.getListView());
            }
        }
        // Runs on every connect, whether or not a playlist was reconciled.
        activity.finishConnect();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        activity.serviceBound = false;
    }

    final Audio48818 activity;
}
