package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects the activity to the bound audio service and reconciles the two playlists.
 */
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
        this.activity.updateControls();
        Audio48871.access$3900();
        // The paused-state handling runs right after binding.
        if (this.activity.audioService.getState() == State.Paused)
        {
            Audio48871.access$6400(this.activity);
        }
        // audioService is assigned above; this check also requires a loaded playlist.
        if ((this.activity.playlist != null) && (this.activity.audioService != null))
        {
            Playlist playlist = this.activity.audioService.getPlaylist();
            // A service with no playlist, or an empty one, is given the activity's playlist.
            if ((playlist == null) || (playlist.size() == 0))
            {
                this.activity.audioService.setPlaylist(this.activity.playlist);
                this.activity.audioService.preparePlaylist();
                this.activity.audioService.applyOptions(Audio48871.access$4600());
            }
            else if (this.activity.playlist.isSameSource(playlist))
            {
                this.activity.playlist = playlist;
                this.activity.audioService.preparePlaylist();
                this.activity.audioService.applyOptions(Audio48871.access$4600());
                Audio48871.access$4600();
                PlaylistAdapter adapter = (PlaylistAdapter)this.activity.getListAdapter();
                if (adapter != null)
                {
                    adapter.setPlaylist(playlist);
                }
            }
            Audio48871.access$4600();
            // A start requested before the bind completed is carried out only now that the service
            // is available.
            if (this.activity.startPending)
            {
                Audio48871.access$7200(this.activity);
                Audio48871.access$7300(this.activity);
            }
        }
        Audio48871.access$6700(this.activity);
    }

    public final void onServiceDisconnected(final ComponentName className)
    {
        this.activity.serviceBound = false;
    }

    final Audio48871 activity;
}
