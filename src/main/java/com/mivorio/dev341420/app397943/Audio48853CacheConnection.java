package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48853CacheConnection implements ServiceConnection
{
  final Audio48853 activity;

  Audio48853CacheConnection(Audio48853 audio48853)
  {
    activity = audio48853;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    activity.cacheService = ((AudioCacheService)((ServiceBinder)ibinder).getService());
    activity.cacheServiceBound = true;
    // The cache file name is specific to this activity, so each one keeps its own cache state.
    activity.cacheService.load("Audio48853_cache.dat");
    Audio48853 localAudio48853 = activity;
    Audio48853.updatePlaybackMode();
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    activity.cacheServiceBound = false;
    // A pending refresh is stopped because it depends on the cache service that just went away.
    activity.cancelCacheRefresh();
    Audio48853 localAudio48853 = activity;
    Audio48853.updatePlaybackMode();
  }
}
