/*
 * Tracks the binding to the audio cache service. On connect it stores the service, marks it bound
 * and switches to this activity's own cache file. On disconnect it clears the bound flag and the
 * activity's cache state.
 */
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
    // The binder must be a ServiceBinder wrapping an AudioCacheService, or the casts throw.
    activity.audioCacheService = ((AudioCacheService)((ServiceBinder)ibinder).getService());
    activity.cacheServiceBound = true;
    activity.audioCacheService.switchCache("Audio48853_cache.dat");
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentname)
  {
    activity.cacheServiceBound = false;
    activity.clearCacheState();
  }
}
