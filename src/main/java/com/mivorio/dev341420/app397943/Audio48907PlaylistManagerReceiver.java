/*
 * Applies Audio48907_PlaylistManager's results to the activity. A loaded or expanded playlist
 * replaces activity.playlist, takes the stored repeat and shuffle modes, is synced to the service
 * and shown; a missing saved playlist triggers an expansion, and an expansion error hides the
 * refresh spinner. The new playlist comes from the manager's static current playlist, not from the
 * intent.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48907PlaylistManagerReceiver extends BroadcastReceiver
{

    final Audio48907 activity;

    public Audio48907PlaylistManagerReceiver(Audio48907 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        if ("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action))
        {
            // Computed before activity.playlist is replaced, so it compares the service with the
            // old playlist; a service with no playlist also counts. Example: a service still on
            // the old matching copy gives true, and the new copy is handed to it below.
            boolean needResume = activity.audioService != null &&
                    (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().matches(activity.playlist));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder shuffleMode = activity.getShuffleMode();

            Playlist currentPlaylist = Audio48907_PlaylistManager.getCurrentPlaylist();
            if (currentPlaylist != null)
            {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(shuffleMode);

                activity.syncServicePlaylist(activity.playlist);

                activity.updateListAdapter(activity.getListView());
                activity.updateShuffleIndicator(activity.getShuffleMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());

                // The loaded playlist, now carrying the current modes, is written back to the file
                // at once.
                activity.savePlaylist();

                if (needResume)
                {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }

                activity.updateSeekBar();

                // A paused session on this playlist restarts the blinking time display.
                if (activity.audioService != null && activity.isPlayingPlaylist() &&
                    activity.audioService.getState() == PlayerState.Paused)
                {
                    if (activity.timeUpdater != null)
                    {
                        activity.timeUpdater.start();
                    }
                }
            }
        }
        else if ("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action))
        {
            activity.expandPlaylist();
        }
        else if ("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action))
        {
            // Same flow as PLAYLIST_LOADED without the save step, followed by hiding the refresh
            // spinner, which happens even when no playlist came back.
            boolean needResume = activity.audioService != null && 
                    (activity.audioService.getPlaylist() == null || activity.audioService.getPlaylist().matches(activity.playlist));
            RepeatMode repeatMode = activity.getRepeatMode();
            PlayOrder shuffleMode = activity.getShuffleMode();

            Playlist currentPlaylist = Audio48907_PlaylistManager.getCurrentPlaylist();
            if (currentPlaylist != null)
            {
                activity.playlist = currentPlaylist;
                activity.playlist.setRepeatMode(repeatMode);
                activity.playlist.setPlayOrder(shuffleMode);

                activity.syncServicePlaylist(activity.playlist);

                activity.updateListAdapter(activity.getListView());
                activity.updateShuffleIndicator(activity.getShuffleMode());
                activity.updateRepeatIndicator(activity.getRepeatMode());

                if (needResume)
                {
                    activity.audioService.setPlaylist(activity.playlist);
                    activity.audioService.notifyPlaylistChanged();
                }
            }

            activity.hideRefreshProgress();
        }
        else if ("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
        {
            // At the moment, we don't actually need to do anything here
        }
        else if ("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.ERROR".equals(action))
        {
            String statusString =
                    intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS");
            if (statusString != null)
            {
                // STATUS must name a PlaylistStatus constant; only ERROR_EXPANDING has any effect.
                PlaylistStatus status = PlaylistStatus.valueOf(statusString);
                switch (status)
                {
                    case ERROR_EXPANDING:
                    {
                        activity.hideRefreshProgress();
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        }
    }

}
