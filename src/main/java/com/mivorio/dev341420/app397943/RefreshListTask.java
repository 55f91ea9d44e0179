package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that brings the cache flags and states of the playlist items in line with the
 * current playback. It returns true when any entry changed, so the list can be redrawn.
 */
final class RefreshListTask extends AsyncTask
{
    Audio48856 activity;

    protected final Object doInBackground(final Object[] params)
    {
        boolean updatesFound;
        // Without a playlist or a cache service there is nothing to reconcile, so the result is
        // false.
        if ((activity.playlist != null) && (activity.cacheService != null))
        {
            boolean offline = CacheSettings.isOffline();
            boolean wifiOnly = CacheSettings.isWifiOnly();
            if (activity.audioService != null)
            {
                // The current item is only considered when the service is playing this same
                // playlist. Otherwise an empty item matches nothing.
                boolean streaming = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                AudioItem streamingItem;
                if (streaming)
                {
                    streamingItem = activity.audioService.getCurrentItem();
                }
                else
                {
                    streamingItem = AudioItem.empty();
                }
                int itemCount = activity.playlist.size();
                updatesFound = false;
                // Checking isCancelled() on every pass lets a cancel stop the loop between items.
                for (int i = 0; (i < itemCount) && (!isCancelled()); i++)
                {
                    AudioItem currentItem = activity.playlist.get(i);
                    if (currentItem != null)
                    {
                        String itemKey = currentItem.getKey();
                        boolean isStreamingItem = currentItem.matches(streamingItem);
                        if (activity.cacheService.contains(itemKey))
                        {
                            CacheItem cacheItem = activity.cacheService.get(itemKey);
                            if (cacheItem.isCached())
                            {
                                boolean requiresUpdate;
                                // A cached item keeps its cached flag only when offline and
                                // access$3300 holds for its key. Every other cached item is
                                // cleared.
                                if ((offline) && (Audio48856.access$3300(activity, itemKey)))
                                {
                                    requiresUpdate = true;
                                }
                                else
                                {
                                    requiresUpdate = false;
                                }
                                if (requiresUpdate == false)
                                {
                                    activity.cacheService.setCached(itemKey, false);
                                    updatesFound = true;
                                }
                            }
                            CacheState cacheState = cacheItem.getState();
                            // In wifi-only mode, a queued item with an incomplete download gets
                            // updateDownload with both flags false.
                            if ((wifiOnly) && (cacheState == CacheState.QUEUED))
                            {
                                if ((currentItem.isDownloadable()) && (!currentItem.getDownload().isComplete()))
                                {
                                    activity.cacheService.updateDownload(currentItem.getKey(), false, false);
                                }
                            }
                            else if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING))
                            {
                                boolean objectsEqual;
                                if ((streaming) && (isStreamingItem)) {
                                    objectsEqual = true;
                                } else {
                                    objectsEqual = false;
                                }
                                if (objectsEqual == false)
                                {
                                    activity.cacheService.setState(itemKey, CacheState.STOPPED);
                                    updatesFound = true;
                                }
                            }
                        }
                        // The active item then gets its live state, which overrides a STOPPED
                        // reset only for that item. A stopped service leaves its state unchanged.
                        if ((streaming) && (isStreamingItem))
                        {
                            if (activity.audioService.isPlaying())
                            {
                                if (activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setState(itemKey, CacheState.STREAMING);
                                    updatesFound = true;
                                }
                                else
                                {
                                    activity.cacheService.setState(itemKey, CacheState.PLAYING);
                                    updatesFound = true;
                                }
                            }
                            else if (activity.audioService.isPaused())
                            {
                                activity.cacheService.setState(itemKey, CacheState.PAUSED);
                                updatesFound = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // With no audio service bound, only the cached flag rule is applied and no states
                // are touched.
                int count = activity.playlist.size();
                updatesFound = false;
                for (int i = 0; (i < count) && (!isCancelled()); i++)
                {
                    AudioItem poll = activity.playlist.get(i);
                    if (poll != null)
                    {
                        String key = poll.getKey();
                        if (activity.cacheService.contains(key))
                        {
                            CacheItem cacheItem = activity.cacheService.get(key);
                            if (cacheItem.isCached())
                            {
                                boolean autoRefetch;
                                if ((offline) && (Audio48856.access$3300(activity, key)))
                                {
                                    autoRefetch = true;
                                }
                                else
                                {
                                    autoRefetch = false;
                                }
                                if (autoRefetch == false)
                                {
                                    activity.cacheService.setCached(key, false);
                                    updatesFound = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        else
        {
            if (activity.playlist != null)
            {
                AudioCacheService cacheService = activity.cacheService;
            }
            updatesFound = false;
        }
        return new Boolean(updatesFound);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(final Object result)
    {
        final Boolean updatesFound = (Boolean) result;
        // A result that arrives after cancel is dropped. A missing adapter is skipped.
        if (!isCancelled())
        {
            if (updatesFound.booleanValue())
            {
                final BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
