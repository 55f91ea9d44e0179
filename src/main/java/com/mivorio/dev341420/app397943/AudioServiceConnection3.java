package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * On bind, stores the audio service and makes the activity's playlist and the service's playlist
 * agree.
 */
final class AudioServiceConnection3 implements ServiceConnection {
    final Audio48906 activity;

    AudioServiceConnection3(final Audio48906 activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder binder) {
        Playlist playlist;
        PlaylistAdapter adapter;

        activity.audioService = (AudioService) ((ServiceBinder) binder).getService();
        activity.serviceBound = true;
        activity.updateSeekBar();
        Audio48906.syncPlaybackState();
        if (activity.audioService.getState() == PlayerState.Paused) {
            Audio48906.resumePlaybackUi(activity);
        }
        // A non-empty service playlist wins and replaces the activity's copy; otherwise the
        // activity's playlist is pushed to the service.
        if ((activity.playlist != null) && (activity.audioService != null)) {
            playlist = activity.audioService.getPlaylist();
            if ((playlist != null) && (playlist.size() != 0)) {
                if (activity.playlist.isDifferentFrom(playlist)) {
                    activity.playlist = playlist;
                    activity.audioService.reload();
                    activity.audioService.setPlaybackOptions(Audio48906.getPlaybackOptions());
                    Audio48906.getPlaybackOptions();
                    // The adapter must be a PlaylistAdapter so it shows the adopted playlist.
                    adapter = ((PlaylistAdapter) activity.getListAdapter());
                    if (adapter != null) {
                        adapter.setPlaylist(playlist);
                    }
                }
            } else {
                activity.audioService.setPlaylist(activity.playlist);
                activity.audioService.reload();
                activity.audioService.setPlaybackOptions(Audio48906.getPlaybackOptions());
            }
            Audio48906.getPlaybackOptions();
            // Saved list position and progress are restored only after the playlist has been
            // settled.
            if (activity.needsListRestore) {
                Audio48906.restoreListState(activity);
                Audio48906.restoreProgress(activity);
            }
        }
        Audio48906.finishServiceConnect(activity);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        activity.serviceBound = false;
    }
}
