/*
 * Completes binding of Audio48871 to its AudioService. It stores the service, refreshes the seek
 * bar, and starts timeUpdater if playback is paused. It then reconciles the screen's playlist with
 * the one the service holds before calling finishConnect. An absent or empty service playlist is
 * replaced by the screen's. A matching one replaces the screen's own and is handed to the list
 * adapter. On disconnect, only serviceBound is cleared.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaybackServiceConnection3 implements ServiceConnection
{
    PlaybackServiceConnection3(final Audio48871 activity)
    {
        super();
        this.activity = activity;
    }

    public final void onServiceConnected(final ComponentName className, final IBinder service)
    {
        this.activity.audioService = (AudioService)((ServiceBinder)service).getService();
        this.activity.serviceBound = true;
        this.activity.updateSeekBar();
        if (this.activity.audioService.getState() == PlayerState.Paused)
        {
            this.activity.timeUpdater.start();
        }
        // If the two playlists differ and the service's playlist is not empty, neither playlist
        // changes and no playback options are set.
        if ((this.activity.playlist != null) && (this.activity.audioService != null))
        {
            Playlist playlist = this.activity.audioService.getPlaylist();
            if ((playlist == null) || (playlist.size() == 0))
            {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.notifyPlaylistChanged();
                this.activity.audioService.setPlaybackOptions(Audio48871.autoAdvanceEnabled);
            }
            else if (this.activity.playlist.matches(playlist))
            {
                this.activity.playlist = playlist;
                this.activity.audioService.notifyPlaylistChanged();
                this.activity.audioService.setPlaybackOptions(Audio48871.autoAdvanceEnabled);
                PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
                if (adapter != null)
                {
                    adapter.setPlaylist(playlist);
                }
            }
            // needsListRestore is checked whenever the screen has a playlist, whichever reconcile
            // branch ran.
            if (this.activity.needsListRestore)
            {
                this.activity.updateListAdapter(this.activity.getListView());
            }
        }
        this.activity.finishConnect();
    }

    public final void onServiceDisconnected(final ComponentName className)
    {
        this.activity.serviceBound = false;
    }

    final Audio48871 activity;
}
