/*
 * Attaches the bound AudioService to an Audio48903 screen. onServiceConnected records the service
 * and serviceBound, refreshes the seek bar, starts progressTimer if the player is paused, and
 * reconciles the playlists. finishConnect is called last on every path, even when the screen has
 * no playlist. onServiceDisconnected resets only serviceBound.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnectionB
    implements ServiceConnection
{

    final Audio48903 activity;

    AudioServiceConnectionB(Audio48903 owner)
    {
        activity = owner;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        // Any binder other than a ServiceBinder returning an AudioService fails this cast, and the
        // rest of the method is skipped.
        activity.audioService = (AudioService)((ServiceBinder)binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        if(activity.audioService.getState() == PlayerState.Paused)
        {
            activity.progressTimer.start();
        }
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // An empty or missing service list takes the screen's list and the static
            // autoAdvanceEnabled option; a non-empty one that does not match leaves both lists
            // untouched.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48903.autoAdvanceEnabled);
            } else
            if(activity.playlist.matches(playlist))
            {
                // The service plays this same list: its instance, with its current track, is adopted.
                activity.playlist = playlist;
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48903.autoAdvanceEnabled);
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if(adapter != null)
                {
                    adapter.setPlaylist(playlist);
                }
            }
            // The deferred list refresh runs only when needsListRefresh was set before binding.
            if(activity.needsListRefresh)
            {
                activity.refreshList(activity.getListView());
            }
        }
        activity.finishConnect();
    }

    public final void onServiceDisconnected(ComponentName name)
    {
        activity.serviceBound = false;
    }
}
