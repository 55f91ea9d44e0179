package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings cache entries into line with network state and the player, reporting
 * whether anything changed.
 */
final class Audio48851RefreshTask extends AsyncTask
{
  Audio48851 activity;

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    boolean changed;
    // Without both a playlist and the cache service there is nothing to reconcile, so the result
    // is false.
    if ((activity.playlist != null) && (activity.cacheService != null))
    {
      boolean available = NetworkUtils.isAvailable();
      boolean downloadAllowed = NetworkUtils.isDownloadAllowed();
      if (activity.audioService != null)
      {
        // Only when the service holds this same playlist does its current item belong here;
        // otherwise an empty item matches nothing.
        boolean samePlaylist = activity.playlist.isSameAs(activity.audioService.getPlaylist());
        AudioItem currentItem;
        if (samePlaylist)
          currentItem = activity.audioService.getCurrentItem();
        else
          currentItem = AudioItem.empty();
        int count = activity.playlist.size();
        changed = false;
        // Cancellation is checked on each entry so a cancelled refresh stops partway; the entries
        // already updated stay updated.
        for (int k = 0; (k < count) && (!isCancelled()); k++)
        {
          AudioItem localAudioItem = activity.playlist.get(k);
          if (localAudioItem == null)
            continue;
          String key = localAudioItem.getUrl();
          boolean isCurrent = localAudioItem.isSame(currentItem);
          if (activity.cacheService.contains(key))
          {
            CacheItem localCacheItem = activity.cacheService.get(key);
            // entries marked as cached whose file can't be used are reset
            if (localCacheItem.isCached() && !(available && activity.isCachedFileAvailable(key)))
            {
              activity.cacheService.setCached(key, false);
              changed = true;
            }
            // The state is read from the item fetched before setCached, so the reset above does
            // not affect this check.
            CacheState localCacheState = localCacheItem.getState();
            // Queued entries are re-enqueued only while downloads are allowed, and never for local
            // sources.
            if (downloadAllowed && (localCacheState == CacheState.QUEUED))
            {
              if (localAudioItem.isCacheable() && !localAudioItem.getSource().isLocal())
                activity.cacheService.enqueue(localAudioItem.getUrl(), false, false);
            }
            else if (((localCacheState == CacheState.PLAYING) || (localCacheState == CacheState.STREAMING)) && (!samePlaylist || !isCurrent))
            {
              activity.cacheService.setState(key, CacheState.STOPPED);
              changed = true;
            }
          }
          // The current item's state is written from the live player even if the cache had no
          // entry for its key.
          if (samePlaylist && isCurrent)
          {
            if (activity.audioService.isPlaying())
            {
              if (activity.audioService.isStreaming())
              {
                activity.cacheService.setState(key, CacheState.STREAMING);
                changed = true;
              }
              else
              {
                activity.cacheService.setState(key, CacheState.PLAYING);
                changed = true;
              }
            }
            else if (activity.audioService.isPaused())
            {
              activity.cacheService.setState(key, CacheState.PAUSED);
              changed = true;
            }
          }
        }
      }
      else
      {
        // With no audio service only the cached flag is checked; playback states are left
        // unchanged.
        int count = activity.playlist.size();
        changed = false;
        for (int m = 0; (m < count) && (!isCancelled()); m++)
        {
          AudioItem localAudioItem = activity.playlist.get(m);
          if (localAudioItem == null)
            continue;
          String key = localAudioItem.getUrl();
          if (activity.cacheService.contains(key) && activity.cacheService.get(key).isCached() && !(available && activity.isCachedFileAvailable(key)))
          {
            activity.cacheService.setCached(key, false);
            changed = true;
          }
        }
      }
    }
    else
    {
      changed = false;
    }
    return new Boolean(changed);
  }

  @Override
  protected final void onCancelled()
  {
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    // A cancelled task does not refresh the list, and an unchanged result avoids a needless
    // redraw.
    if ((!isCancelled()) && (localBoolean.booleanValue()))
    {
      BaseAdapter localBaseAdapter = (BaseAdapter)activity.getListAdapter();
      if (localBaseAdapter != null)
        localBaseAdapter.notifyDataSetChanged();
    }
  }
}
