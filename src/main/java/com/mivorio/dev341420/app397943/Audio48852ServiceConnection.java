/*
 * On connect, this stores the audio service, refreshes the seek bar, starts the time updater when
 * playback is paused, and reconciles playlists before calling finishConnect. A non-empty service
 * playlist that matches is adopted, so the activity, service and adapter share that object. A
 * missing or empty service playlist is replaced with the activity's own. A non-matching non-empty
 * one is left alone. Disconnect only clears serviceBound, and audioService keeps its last value.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48852ServiceConnection implements ServiceConnection
{
  final Audio48852 activity;

  Audio48852ServiceConnection(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    activity.audioService = ((AudioService)((ServiceBinder)ibinder).getService());
    activity.serviceBound = true;
    activity.updateSeekBar();
    // Only the Paused state starts the updater here.
    if (activity.audioService.getState() == PlayerState.Paused)
      activity.timeUpdater.start();
    if ((activity.playlist != null) && (activity.audioService != null))
    {
      Playlist servicePlaylist = activity.audioService.getPlaylist();
      if ((servicePlaylist != null) && (servicePlaylist.size() != 0))
      {
        if (activity.playlist.matches(servicePlaylist))
        {
          activity.playlist = servicePlaylist;
          activity.audioService.notifyPlaylistChanged();
          activity.audioService.setPlaybackOptions(Audio48852.autoAdvanceEnabled);
          PlaylistAdapter adapter = (PlaylistAdapter)activity.getListAdapter();
          if (adapter != null)
            adapter.setPlaylist(servicePlaylist);
        }
      }
      else
      {
        activity.audioService.setPlaylist(activity.playlist);
        activity.audioService.notifyPlaylistChanged();
        activity.audioService.setPlaybackOptions(Audio48852.autoAdvanceEnabled);
      }
      // A pending list restore runs only after the playlist has been settled with the service.
      if (activity.needsListRestore)
      {
        activity.updateListAdapter(activity.getListView());
      }
    }
    activity.finishConnect();
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    activity.serviceBound = false;
  }
}
