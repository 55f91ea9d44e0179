/*
 * Reconciles each playlist track's cache record with storage and the player on a background
 * thread, then refreshes the activity's list only if some record changed. doInBackground reads the
 * activity's playlist, audioCacheService and audioService fields directly. With a bound player it
 * restarts queued downloads, stops stale PLAYING or STREAMING records and gives the current track
 * its live status. Without a player it only clears cached flags whose files cannot be used.
 * onPostExecute runs on the UI thread and notifies the list adapter.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class Audio48851RefreshTask extends AsyncTask
{
  /**
   * No constructor sets this, so it must be assigned before execute, or doInBackground fails on
   * its first access.
   */
  Audio48851 activity;

  @Override
  protected final Object doInBackground(Object[] params)
  {
    boolean changed;
    // Without a playlist or a cache service there is nothing to reconcile, so the task reports no
    // change.
    if ((activity.playlist != null) && (activity.audioCacheService != null))
    {
      // A file counts as usable only if storage is readable and the activity reports the key as
      // cached. Both storage flags are read once per pass.
      boolean available = ExternalStorage.isReadable();
      boolean downloadAllowed = ExternalStorage.isWritable();
      if (activity.audioService != null)
      {
        // The service's current item only matters when it is playing this same playlist. Otherwise
        // the empty item is compared against, and samePlaylist still blocks the current-track
        // branch below.
        boolean samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
        AudioItem currentItem;
        if (samePlaylist)
          currentItem = activity.audioService.getCurrentItem();
        else
          currentItem = AudioItem.empty();
        int count = activity.playlist.size();
        changed = false;
        // isCancelled is checked before every track, so a cancel stops the pass between tracks.
        // changed may already be true from earlier tracks.
        for (int i = 0; (i < count) && (!isCancelled()); i++)
        {
          AudioItem track = activity.playlist.getItem(i);
          // Null entries are skipped rather than ending the pass.
          if (track == null)
            continue;
          String key = track.getUri();
          boolean isCurrent = track.isSameAs(currentItem);
          // A track with no cache record gets no reset, but it can still receive a status below if
          // it is the current track.
          if (activity.audioCacheService.hasItem(key))
          {
            CacheItem cacheItem = activity.audioCacheService.getItem(key);
            // entries marked as cached whose file can't be used are reset
            if (cacheItem.isCached() && !(available && activity.isCached(key)))
            {
              activity.audioCacheService.setFlag(key, false);
              changed = true;
            }
            // The state is read from the item fetched before setFlag, so the reset above does
            // not affect this check.
            CacheState cacheState = cacheItem.getState();
            // Queued entries are downloaded only while storage is writable, and never for live
            // streams.
            if (downloadAllowed && (cacheState == CacheState.QUEUED))
            {
              // Starting a download does not set changed, so a restarted download alone does not
              // refresh the list.
              if (track.isDownloadable() && !track.getSource().isLiveStream())
                activity.audioCacheService.download(track.getUri(), false, false);
            }
            else if (((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING)) && (!samePlaylist || !isCurrent))
            {
              // Example: a track still recorded as PLAYING while the service plays a different
              // track has isCurrent false, so it is set to STOPPED.
              activity.audioCacheService.setStatus(key, CacheState.STOPPED);
              changed = true;
            }
          }
          // The current track never takes the STOPPED branch above. Here it gets its live state,
          // and if the service is neither playing nor paused its status is left as is.
          if (samePlaylist && isCurrent)
          {
            if (activity.audioService.isPlaying())
            {
              // Streaming is tested first, so a playing stream is marked STREAMING, never PLAYING.
              if (activity.audioService.isStreaming())
              {
                activity.audioCacheService.setStatus(key, CacheState.STREAMING);
                changed = true;
              }
              else
              {
                activity.audioCacheService.setStatus(key, CacheState.PLAYING);
                changed = true;
              }
            }
            else if (activity.audioService.isPaused())
            {
              activity.audioCacheService.setStatus(key, CacheState.PAUSED);
              changed = true;
            }
          }
        }
      }
      else
      {
        // Without a player, statuses and queued downloads are left untouched. Only the stale
        // cached flag is cleared.
        int count = activity.playlist.size();
        changed = false;
        for (int i = 0; (i < count) && (!isCancelled()); i++)
        {
          AudioItem track = activity.playlist.getItem(i);
          if (track == null)
            continue;
          String key = track.getUri();
          // && short-circuits, so getItem is called only after hasItem succeeds.
          if (activity.audioCacheService.hasItem(key) && activity.audioCacheService.getItem(key).isCached() && !(available && activity.isCached(key)))
          {
            activity.audioCacheService.setFlag(key, false);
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
  protected final void onPostExecute(Object result)
  {
    Boolean changed = (Boolean)result;
    // The list is refreshed only when the pass finished uncancelled and something changed.
    if ((!isCancelled()) && (changed))
    {
      // The cast requires the list adapter to be a BaseAdapter, because notifyDataSetChanged is
      // declared there.
      BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
      if (adapter != null)
        adapter.notifyDataSetChanged();
    }
  }
}
