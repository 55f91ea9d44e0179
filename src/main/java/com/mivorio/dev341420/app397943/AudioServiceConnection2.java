/*
 * Connects the Audio48904 screen to the bound AudioService. On connect it stores the service,
 * refreshes the seek bar and reconciles the screen's playlist with the service's, then always ends
 * with finishConnect. On disconnect it only clears serviceBound.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class AudioServiceConnection2
    implements ServiceConnection
{

    AudioServiceConnection2(Audio48904 activity)
    {
        audio = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder)
    {
        audio.audioService = (AudioService)((ServiceBinder)binder).getService();
        audio.serviceBound = true;
        audio.updateSeekBar();
        // The time updater starts only when the state is exactly Paused.
        if (audio.audioService.getState() == PlayerState.Paused)
        {
            audio.timeUpdater.start();
        }
        if (audio.playlist != null && audio.audioService != null)
        {
            Playlist playlist = audio.audioService.getPlaylist();
            // If the service already holds a non-empty playlist, the screen adopts that instance
            // only when it matches, so both share one object; a non-matching one is left alone. If
            // the service holds no playlist or an empty one, the screen's playlist is pushed to
            // the service.
            if (playlist != null && playlist.size() != 0)
            {
                if (audio.playlist.matches(playlist))
                {
                    audio.playlist = playlist;
                    audio.audioService.notifyPlaylistChanged();
                    audio.audioService.setPlaybackOptions(Audio48904.autoAdvanceEnabled);
                    PlaylistAdapter adapter = (PlaylistAdapter)audio.getListAdapter();
                    if (adapter != null)
                    {
                        adapter.setPlaylist(playlist);
                    }
                }
            } else
            {
                audio.audioService.setPlaylist(audio.playlist);
                audio.audioService.notifyPlaylistChanged();
                audio.audioService.setPlaybackOptions(Audio48904.autoAdvanceEnabled);
            }
            // When a list restore is pending, the adapter is rebuilt for the current list view
            // once the playlist is settled.
            if (audio.needsListRestore)
            {
                audio.updateListAdapter(audio.getListView());
            }
        }
        audio.finishConnect();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        // Only the flag is cleared; the audioService reference is kept.
        audio.serviceBound = false;
    }

    final Audio48904 audio;
}
