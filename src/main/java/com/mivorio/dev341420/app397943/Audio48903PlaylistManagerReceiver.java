/*
 * Handles the manager's result broadcasts for Audio48903. For PLAYLIST_LOADED and
 * PLAYLIST_EXPANDED, it takes the manager's current playlist, applies the stored repeat mode and
 * order, syncs it with the service and refreshes the list and indicators. LOADED also writes the
 * playlist back and restarts the blink timer for a paused track; EXPANDED hides the spinner.
 * PLAYLIST_NOT_LOADED falls back to expanding, and an ERROR_EXPANDING status only hides the
 * spinner.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48903PlaylistManagerReceiver extends BroadcastReceiver {
    final Audio48903 activity;

    public Audio48903PlaylistManagerReceiver(Audio48903 act) {
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        if ("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {

            // Worked out before activity.playlist is replaced, so it tells whether the service
            // held the old playlist, or none, and should therefore be switched to the new one. It
            // is false while no service is connected.
            boolean isPlaylistCurrent = (activity.audioService != null) &&
                    ((activity.audioService.getPlaylist() == null) ||
                            activity.audioService.getPlaylist().matches(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlaylistMode();

            Playlist loaded = Audio48903_PlaylistManager.getCurrentPlaylist();
            if (loaded != null) {
                activity.playlist = loaded;

                // The stored preferences replace whatever repeat mode and order the loaded
                // playlist carried.
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                activity.syncServicePlaylist(activity.playlist);

                activity.refreshList(activity.getListView());

                activity.updateShuffleIndicator(activity.getPlaylistMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());

                // Sends the playlist that was just loaded back through SAVE.
                activity.savePlaylist();

                if (isPlaylistCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }

                activity.updateSeekBar();

                // A paused track gets its blink back after the list is rebuilt.
                if ((activity.audioService != null) &&
                        activity.isPlayingPlaylist() &&
                        (activity.audioService.getState() == PlayerState.Paused)) {

                    if (activity.progressTimer != null)
                        activity.progressTimer.start();
                }

            }

        } else if ("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {

            // With no saved playlist to load, the activity builds one by expanding the resource
            // arrays.
            activity.expandPlaylist();

        } else if ("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {

            boolean isPlaylistCurrent = (activity.audioService != null) &&
                    ((activity.audioService.getPlaylist() == null) ||
                            activity.audioService.getPlaylist().matches(activity.playlist));

            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder playOrder = activity.getPlaylistMode();

            Playlist expanded = Audio48903_PlaylistManager.getCurrentPlaylist();
            if (expanded != null) {
                activity.playlist = expanded;

                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(playOrder);

                activity.syncServicePlaylist(activity.playlist);

                activity.refreshList(activity.getListView());

                activity.updateShuffleIndicator(activity.getPlaylistMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());

                if (isPlaylistCurrent) {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }

            }

            // Runs even when the manager has no playlist, so the spinner never stays on after an
            // expansion finishes.
            activity.hideRefreshProgress();
        } else if ("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {

        } else if ("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.ERROR".equals(action)) {
            String errCode = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS");
            if (errCode != null) {
                // Only ERROR_EXPANDING has an effect; other statuses are ignored, and a name that
                // is not a PlaylistStatus constant makes valueOf throw.
                PlaylistStatus errorCode = PlaylistStatus.valueOf(errCode);
                switch (errorCode) {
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
