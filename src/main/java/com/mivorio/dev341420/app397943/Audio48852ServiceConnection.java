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
    // The binder is assumed to be a ServiceBinder wrapping an AudioService; any other binder
    // throws ClassCastException.
    activity.audioService = ((AudioService)((ServiceBinder)ibinder).getService());
    activity.audioServiceBound = true;
    activity.onPlayerConnected();
    Audio48852 localAudio48852 = activity;
    Audio48852.refreshControls();
    if (activity.audioService.getPlayerState() == PlayerState.Paused)
      activity.startPauseBlink();
    if ((activity.playlist != null) && (activity.audioService != null))
    {
      Playlist localPlaylist = activity.audioService.getPlaylist();
      // An empty service playlist is treated like none, and the activity's playlist is pushed to
      // the service.
      if ((localPlaylist != null) && (localPlaylist.size() != 0))
      {
        // When the playlists match, the service's instance is adopted so the activity and adapter
        // share one object; a non-matching service playlist is left untouched.
        if (activity.playlist.matches(localPlaylist))
        {
          activity.playlist = localPlaylist;
          activity.audioService.refresh();
          AudioService localAudioService = activity.audioService;
          Audio48852 localAudio48852b = activity;
          localAudioService.setPlaybackMode(Audio48852.updatePlaybackMode());
          Audio48852 localAudio48852c = activity;
          Audio48852.updatePlaybackMode();
          PlaylistAdapter localPlaylistAdapter = (PlaylistAdapter)activity.getListAdapter();
          if (localPlaylistAdapter != null)
            localPlaylistAdapter.setPlaylist(localPlaylist);
        }
      }
      else
      {
        activity.audioService.setPlaylist(activity.playlist);
        activity.audioService.refresh();
        AudioService localAudioService2 = activity.audioService;
        Audio48852 localAudio48852d = activity;
        localAudioService2.setPlaybackMode(Audio48852.updatePlaybackMode());
      }
      Audio48852 localAudio48852a = activity;
      Audio48852.updatePlaybackMode();
      // The auto-play flag is cleared right after starting, so reconnecting does not start
      // playback again.
      if (activity.autoPlay)
      {
        activity.startAutoPlay();
        activity.clearAutoPlay();
      }
    }
    // Runs on every connect, so cache states reflect the newly bound player.
    activity.refreshCacheStatus();
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    // The service field is not cleared here, so code checking it for null may still reach the
    // disconnected service.
    activity.audioServiceBound = false;
  }
}
