package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On connect, takes the service handle and reconciles the activity's playlist with the one held by
 * the service.
 */
final class AudioServiceConnection implements ServiceConnection
{
    final Audio48902 activity;
       
    AudioServiceConnection(Audio48902 activity)
    {
        this.activity = activity;
    }   
     
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // The binder must be a ServiceBinder; any other binder throws ClassCastException here.
        activity.audioService = (AudioService)((ServiceBinder)service).getService();
        activity.serviceConnected = true;
        activity.updateSeekBar();
    
        Audio48902.refreshPlaybackState();
       
        // A paused service needs its paused UI restored, because there is no progress loop to
        // update the screen.
        if(activity.audioService.getState() == PlaybackState.Paused)
        {
            Audio48902.restorePausedState(activity);
        }
      
        if (activity.playlist != null && activity.audioService != null)
        {
            Playlist p = activity.audioService.getPlaylist();
            // If the service has no playlist or an empty one, it adopts the activity's playlist.
            if (p == null || p.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.reloadPlaylist();
                 
                activity.audioService.setPlaylistId(Audio48902.currentTrackKey());                    
            }
            else if (activity.playlist.isDifferentFrom(p))
            {
                activity.playlist = p;
                activity.audioService.reloadPlaylist();
                activity.audioService.setPlaylistId(Audio48902.currentTrackKey());                    
                Audio48902.currentTrackKey();
               
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if(adapter != null)
                {
                    adapter.setPlaylist(p);
                }
            }
            
            Audio48902.currentTrackKey();
    
            // The extra reload and repeat sync run only when the activity asked for them before it
            // was bound.
            if (activity.needsReload)
            {
                Audio48902.reloadAfterConnect(activity);
                Audio48902.syncRepeatState(activity);
            }
        }
    
        // finishConnect runs on every connection, including when the playlist is null.
        Audio48902.finishConnect(activity);
    }            
    
    /**
     * Only the flag is cleared. The audioService reference is kept, so null checks elsewhere still
     * pass.
     */
    public final void onServiceDisconnected(ComponentName className)
    {
        activity.serviceConnected = false;
    }
}
