/*
 * Tracks the binding to the audio cache service. On connect it stores the service, marks it bound
 * and switches it to this activity's own cache file. On disconnect it clears the bound flag and
 * the activity's cache state.
 */
package com.mivorio.dev341420.app397943;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class Audio48852CacheConnection implements ServiceConnection
{
  final Audio48852 activity;

  Audio48852CacheConnection(Audio48852 audio48852)
  {
    activity = audio48852;
  }

  @Override
  public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
  {
    // The binder must be a ServiceBinder wrapping an AudioCacheService, or the casts throw.
    activity.audioCacheService = ((AudioCacheService)((ServiceBinder)ibinder).getService());
    activity.cacheServiceBound = true;
    activity.audioCacheService.switchCache("Audio48852_cache.dat");
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    activity.cacheServiceBound = false;
    activity.clearCacheState();
  }
}
