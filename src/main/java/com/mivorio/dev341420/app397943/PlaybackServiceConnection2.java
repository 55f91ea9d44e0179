/*
 * Connects the activity to the playback service and reconciles playlists once bound. A matching,
 * non-empty service playlist is adopted by the activity, while a null or empty one is replaced by
 * the activity's playlist. finishConnect runs last on every connect path. Disconnect only clears
 * serviceBound and leaves audioService assigned.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection2 implements ServiceConnection {

    final Audio48822 activity;

    PlaybackServiceConnection2(Audio48822 pAudio48822) {
        activity = pAudio48822;
    }

    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.audioService = (AudioService) ((ServiceBinder) ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        // A paused service still has a position to show, so timeUpdater is started for that state
        // here.
        if (activity.audioService.getState() == PlayerState.Paused)
            activity.timeUpdater.start();
        if (activity.playlist != null && activity.audioService != null) {
            Playlist playlist = activity.audioService.getPlaylist();
            // A null or empty service playlist takes the else branch; a non-empty one that does
            // not match is left alone, so each side keeps its own list.
            if (playlist != null && playlist.size() != 0) {
                // Adopt the service's playlist if it matches ours.
                if (activity.playlist.matches(playlist)) {
                    // The activity now shares the service's instance, and the adapter is pointed
                    // at that instance too, so both read the same list.
                    activity.playlist = playlist;
                    activity.audioService.notifyPlaylistChanged();
                    activity.audioService.setPlaybackOptions(Audio48822.autoAdvanceEnabled);
                    PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                    if (playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48822.autoAdvanceEnabled);
            }
            // needsListRestore rebuilds the list adapter against whichever playlist is now
            // current.
            if (activity.needsListRestore) {
                activity.updateListAdapter(activity.getListView());
            }
        }
        activity.finishConnect();
    }

    public final void onServiceDisconnected(ComponentName componentname) {
        activity.serviceBound = false;
    }
}
