/*
 * Connects Audio48907 to its audio service. On connect it stores the service, refreshes the seek
 * bar, reconciles the playlists held by the activity and the service, and finishes with
 * finishConnect. On disconnect it only clears the bound flag.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AltAudioServiceConnection implements ServiceConnection {
    final Audio48907 activity;

    AltAudioServiceConnection(final Audio48907 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        // The binder must be a ServiceBinder whose service is an AudioService; any other binder
        // fails these casts with ClassCastException.
        activity.audioService = (AudioService) ((ServiceBinder) binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        // The time updater starts here only when the service reports Paused.
        if (activity.audioService.getState() == PlayerState.Paused) {
            activity.timeUpdater.start();
        }
        // A non-empty service copy of this same list replaces the activity's copy; a service
        // without a playlist gets the activity's.
        if ((activity.playlist != null) && (activity.audioService != null)) {
            Playlist playlist = activity.audioService.getPlaylist();
            if ((playlist != null) && (playlist.size() != 0)) {
                // When the service's non-empty list does not match the activity's, neither list is
                // changed and no playback options are sent.
                if (activity.playlist.matches(playlist)) {
                    activity.playlist = playlist;
                    activity.audioService.notifyPlaylistChanged();
                    activity.audioService.setPlaybackOptions(Audio48907.autoAdvanceEnabled);
                    PlaylistAdapter adapter = (PlaylistAdapter) activity.getListAdapter();
                    if (adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48907.autoAdvanceEnabled);
            }
            // The pending list restore runs only after the playlist has been settled above.
            if (activity.needsListRestore) {
                activity.updateListAdapter(activity.getListView());
            }
        }
        // finishConnect runs whether or not the activity held a playlist.
        activity.finishConnect();
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        // Only the flag is cleared; audioService keeps its last reference.
        activity.serviceBound = false;
    }
}
