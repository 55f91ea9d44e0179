package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48853ServiceConnection implements ServiceConnection
{
  final Audio48853 activity;

  Audio48853ServiceConnection(Audio48853 audio48853)
  {
    activity = audio48853;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    // The binder is assumed to be a ServiceBinder wrapping an AudioService; any other binder
    // throws ClassCastException.
    activity.audioService = ((AudioService)((ServiceBinder)ibinder).getService());
    activity.audioServiceBound = true;
    activity.onPlayerConnected();
    Audio48853 localAudio48853 = activity;
    Audio48853.refreshControls();
    if (activity.audioService.getPlayerState() == PlayerState.Paused)
      activity.startPauseBlink();
    if ((activity.playlist != null) && (activity.audioService != null))
    {
      Playlist localPlaylist = activity.audioService.getPlaylist();
      // An empty service playlist is treated like none, and the activity's playlist is pushed to
      // the service.
      if ((localPlaylist != null) && (localPlaylist.size() != 0))
      {
        // On a match the service's instance is adopted so the activity and adapter share one
        // object; a non-matching service playlist is left untouched.
        if (activity.playlist.matches(localPlaylist))
        {
          activity.playlist = localPlaylist;
          activity.audioService.refresh();
          AudioService localAudioService = activity.audioService;
          Audio48853 localAudio48853b = activity;
          localAudioService.setPlaybackMode(Audio48853.updatePlaybackMode());
          Audio48853 localAudio48853c = activity;
          Audio48853.updatePlaybackMode();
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
        Audio48853 localAudio48853d = activity;
        localAudioService2.setPlaybackMode(Audio48853.updatePlaybackMode());
      }
      Audio48853 localAudio48853a = activity;
      Audio48853.updatePlaybackMode();
      // The auto-play flag is cleared right after starting, so reconnecting does not replay.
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
