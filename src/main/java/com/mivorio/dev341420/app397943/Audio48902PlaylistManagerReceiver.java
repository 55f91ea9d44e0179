/*
 * Applies playlist manager results to Audio48902. A loaded or expanded playlist is taken from the
 * manager's static slot, gets the screen's stored repeat and shuffle modes, becomes the screen's
 * playlist, and is synced to the service and the list. A failed load starts an expansion, and an
 * ERROR_EXPANDING status hides the refresh spinner.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48902PlaylistManagerReceiver extends BroadcastReceiver {

    final Audio48902 activity;
    
    public Audio48902PlaylistManagerReceiver(Audio48902 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {

        boolean isPlaylistCurrent = false;
        String action = i.getAction();

        if ("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {

            // Computed before activity.playlist is replaced, since afterwards the match would test
            // the new playlist; it is true when the service has no playlist or plays the old one.
            if (activity.audioService != null &&
                    (activity.audioService.getPlaylist() == null ||
                     activity.audioService.getPlaylist().matches(activity.playlist))) {
                isPlaylistCurrent = true;
            }

            // apply the current modes to the loaded playlist
            RepeatMode prevMode = activity.getRepeatMode();
            PlayOrder prevOrder = activity.getPlaylistMode();
            Playlist loadedPlaylist = Audio48902_PlaylistManager.getCurrentPlaylist();
            if (loadedPlaylist != null) {
                activity.playlist = loadedPlaylist;
                activity.playlist.setRepeatMode(prevMode);
                activity.playlist.setPlayOrder(prevOrder);

                activity.syncServicePlaylist(activity.playlist);
                activity.refreshListAdapter(activity.getListView());
                activity.updateShuffleIcon(activity.getPlaylistMode());
                activity.updateRepeatIcon(activity.getRepeatMode());
                
                // A freshly loaded playlist is saved back through the manager at once.
                activity.savePlaylist();

                // The service gets the new playlist only if it had none or was playing the old
                // one, so a service playing another screen's list keeps that list.
                if (isPlaylistCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }

                activity.updateSeekBar();
                // If the service is paused on this playlist, the blink starts as it would on a
                // Paused broadcast.
                if (activity.audioService != null && activity.isPlaybackActive()
                        && activity.audioService.getState() == PlayerState.Paused) {
                    if (activity.autoHide != null) {
                        activity.autoHide.start();
                    }
                }
            }
        }
        else if ("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            // With nothing saved to load, the playlist is expanded from resources while the
            // spinner runs.
            activity.expandPlaylist();
        }
        else if ("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

            if (activity.audioService != null &&
                    (activity.audioService.getPlaylist() == null ||
                     activity.audioService.getPlaylist().matches(activity.playlist))) {
                isPlaylistCurrent = true;
            }

            RepeatMode prevMode = activity.getRepeatMode();
            PlayOrder prevOrder = activity.getPlaylistMode();
            Playlist expandedPlaylist = Audio48902_PlaylistManager.getCurrentPlaylist();
            if (expandedPlaylist != null) {
                activity.playlist = expandedPlaylist;
                activity.playlist.setRepeatMode(prevMode);
                activity.playlist.setPlayOrder(prevOrder);

                activity.syncServicePlaylist(activity.playlist);
                activity.refreshListAdapter(activity.getListView());
                activity.updateShuffleIcon(activity.getPlaylistMode());
                activity.updateRepeatIcon(activity.getRepeatMode());

                if (isPlaylistCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }
            // The spinner is hidden even when the manager returned no playlist.
            activity.hideRefreshProgress();
        }
        else if ("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.ERROR".equals(action)) {
            String status = i.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS");
            if (status != null) {
                // The STATUS extra must be a PlaylistStatus name; only ERROR_EXPANDING changes
                // anything.
                PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
                switch (playlistStatus) {
                case ERROR_EXPANDING:
                    activity.hideRefreshProgress();
                    break;
                default:
                    break;
                }
            }
        }

    }
}
