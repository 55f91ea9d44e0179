/*
 * Wires the bound audio service into an Audio48902 screen. On connect it stores the service and
 * sets serviceConnected, refreshes the seek bar and restarts autoHide when playback is paused. It
 * then gives an empty service the screen's playlist and autoAdvanceEnabled, or reconciles a
 * matching service list, and calls finishConnect after all of this in every case. On disconnect
 * only serviceConnected is cleared, and audioService keeps its last reference.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48902ServiceConnection implements ServiceConnection
{
    final Audio48902 activity;
       
    Audio48902ServiceConnection(Audio48902 activity)
    {
        this.activity = activity;
    }   
     
    public final void onServiceConnected(ComponentName className, IBinder service)
    {
        // The binder must be a ServiceBinder whose service is an AudioService; anything else
        // throws ClassCastException before any screen state changes.
        activity.audioService = (AudioService)((ServiceBinder)service).getService();
        activity.serviceConnected = true;
        activity.updateSeekBar();
       
        if(activity.audioService.getState() == PlayerState.Paused)
        {
            activity.autoHide.start();
        }
      
        if (activity.playlist != null && activity.audioService != null)
        {
            Playlist servicePlaylist = activity.audioService.getPlaylist();
            // A service list that exists, is non-empty and does not match is left alone, and so is
            // the screen's: neither side is pushed onto the other.
            if (servicePlaylist == null || servicePlaylist.size() == 0)
            {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.notifyPlaylistChanged();
                 
                activity.audioService.setPlaybackOptions(Audio48902.autoAdvanceEnabled);                    
            }
            // A service already on this same list keeps its copy (current track, order): the screen adopts it.
            else if (activity.playlist.matches(servicePlaylist))
            {
                activity.playlist = servicePlaylist;
                activity.audioService.notifyPlaylistChanged();
                activity.audioService.setPlaybackOptions(Audio48902.autoAdvanceEnabled);
               
                PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
                if(adapter != null)
                {
                    adapter.setPlaylist(servicePlaylist);
                }
            }
    
            // The deferred end of the list refresh (play track 0) runs only when the activity asked
            // for it before it was bound.
            if (activity.needsReload)
            {
                activity.refreshListAdapter(activity.getListView());
            }
        }
    
        activity.finishConnect();
    }            
    
    public final void onServiceDisconnected(ComponentName className)
    {
        activity.serviceConnected = false;
    }
}
