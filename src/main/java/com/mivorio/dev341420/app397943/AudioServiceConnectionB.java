package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48903, ServiceBinder, AudioService, PlaybackState, 
//            Playlist, PlaylistAdapter

final class AudioServiceConnectionB
    implements ServiceConnection
{

    final Audio48903 activity;

    AudioServiceConnectionB(Audio48903 audio48903)
    {
        activity = audio48903;
    }

    /**
     * Takes the service handle and reconciles playlists, as the other connection does.
     */
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        activity.audioService = (AudioService)((ServiceBinder)ibinder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio48903.refreshPlaybackState();
        // A paused service needs its paused UI restored explicitly.
        if(activity.audioService.getState() == PlaybackState.Paused)
        {
            Audio48903.restorePausedState(activity);
        }
        if(activity.playlist != null && activity.audioService != null)
        {
            Playlist playlist = activity.audioService.getPlaylist();
            // A missing or empty service playlist is replaced by the activity's playlist.
            if(playlist == null || playlist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.reloadPlaylist();
                activity.audioService.setPlaylistId(Audio48903.currentTrackKey());
            } else
            if(activity.playlist.isDifferentFrom(playlist))
            {
                activity.playlist = playlist;
                activity.audioService.reloadPlaylist();
                activity.audioService.setPlaylistId(Audio48903.currentTrackKey());
                Audio48903.currentTrackKey();
                PlaylistAdapter playlistadapter = (PlaylistAdapter)activity.getListAdapter();
                if(playlistadapter != null)
                {
                    playlistadapter.setPlaylist(playlist);
                }
            }
            Audio48903.currentTrackKey();
            // The reload and repeat sync run only when needsListRefresh was set before binding.
            if(activity.needsListRefresh)
            {
                Audio48903.reloadAfterConnect(activity);
                Audio48903.syncRepeatState(activity);
            }
        }
        // Runs on every connection, regardless of playlist state.
        Audio48903.finishConnect(activity);
    }

    /**
     * Only the flag is cleared. The service reference stays non-null.
     */
    public final void onServiceDisconnected(ComponentName componentname)
    {
        activity.serviceBound = false;
    }
}
