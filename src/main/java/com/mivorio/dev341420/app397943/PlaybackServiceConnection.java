package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the activity to the playback service and reconciles the two playlists.
 */
final class PlaybackServiceConnection implements ServiceConnection {
    PlaybackServiceConnection(Audio48818 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder) {
        activity.service = (AudioService) ((ServiceBinder) ibinder).getService();
        // Controls are refreshed only after the service reference is set, since they read from it.
        activity.serviceBound = true;
        activity.updatePlaybackControls();
        Audio48818.access$3900();
        if (activity.service.getState() == PlayerState.Paused)
            Audio48818.access$6400(activity);
        if (activity.playlist != null && activity.service != null) {
            Playlist playlist = activity.service.getPlaylist();
            // A player with an empty or null playlist takes the activity's playlist instead.
            if (playlist != null && playlist.size() != 0) {
                // When the playlists match, the activity adopts the service's instance so both
                // share one object.
                if (activity.playlist.matches(playlist)) {
                    activity.playlist = playlist;
                    activity.service.syncPlaylist();
                    activity.service.applySettings(Audio48818.access$4600());
                    Audio48818.access$4600();
                    PlaylistAdapter playlistadapter = (PlaylistAdapter) activity.getListAdapter();
                    if (playlistadapter != null)
                        playlistadapter.setPlaylist(playlist);
                }
            } else {
                activity.service.setPlaylist(activity.playlist);
                activity.service.syncPlaylist();
                activity.service.applySettings(Audio48818.access$4600());
            }
            Audio48818.access$4600();
            // Playback starts automatically only when requested before the bind finished.
            if (activity.startOnConnect) {
                Audio48818.access$7200(activity);
                Audio48818.access$7300(activity);
            }
        }
        Audio48818.access$6700(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname) {
        // Only the flag is cleared; the service reference stays set.
        activity.serviceBound = false;
    }

    final Audio48818 activity;
}
