package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Background pass that reconciles cache entries for every playlist item with the service's
 * playback state. It returns true when any entry changed, so the list is redrawn only when needed.
 */
final class CacheSyncTask2 extends AsyncTask
{
    Audio48871 activity;
    
    /**
     * Runs off the UI thread. It needs both the playlist and the cache service; if either is null
     * it returns false and touches nothing.
     */
    protected final Object doInBackground(Object[] params)
    {
        boolean changed = false;
        
        if(activity.playlist != null && activity.cacheService != null)
        {
            // Connectivity is read once per pass, so every item in the loop is judged against the
            // same snapshot.
            boolean online = ConnectivityUtil.isOnline();
            boolean useCellCache = ConnectivityUtil.isWifi();
            
            if(activity.audioService != null)
            {
                Playlist old = activity.audioService.getPlaylist();
                // The current track is trusted only when the service holds this same playlist.
                // Otherwise AudioItem.empty() stands in, so no item matches it as current.
                boolean samePlaylist = activity.playlist.isSamePlaylist(old);
                
                AudioItem currentTrack = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
               
                // The loop checks isCancelled on each item, so a cancelled task stops early but
                // keeps the changes it has already made.
                for(int i = 0, count = activity.playlist.size(); i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItemAt(i);
                    
                    if(item != null)
                    {
                        String trackKey = item.getKey();
                        boolean isCurrent = item.isSameAs(currentTrack);
                
                        if(activity.cacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(trackKey);
                            // The flag is cleared on a cached item unless the device is online and
                            // the item is in use. Offline, it is cleared even for an item in use.
                            if(cacheItem.isCached() && !(online && Audio48871.isItemInUse(activity, trackKey)))
                            {
                                activity.cacheService.setFlag(trackKey, false);
                                changed = true;
                            }
                            
                            CacheItemState state = cacheItem.getState();
                            
                            // Queued downloads start only on wifi, and only for cache-enabled
                            // items that are not local.
                            if(useCellCache && state == CacheItemState.QUEUED)
                            {
                                if(item.isCacheEnabled() && !item.getSource().isLocal())
                                {
                                    activity.cacheService.download(item.getKey(), false, false);
                                }
                            }
                            else if((state == CacheItemState.PLAYING || state == CacheItemState.STREAMING) &&
                                (!samePlaylist || !isCurrent))
                            {
                               activity.cacheService.setStatus( trackKey, CacheItemState.STOPPED);
                               changed = true; 
                            }
                        }
                    
                        // The current track's status is written after the reset above, so the
                        // service's real state wins for that item.
                        if(samePlaylist && isCurrent)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setStatus(trackKey, CacheItemState.STREAMING);
                                    changed = true;
                                }
                                else
                                {
                                    activity.cacheService.setStatus(trackKey, CacheItemState.PLAYING);
                                    changed = true;
                                }
                            }
                            else if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setStatus(trackKey, CacheItemState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // With no audio service bound, only the cached flags are reconciled. Play states
                // are left untouched because nothing can report them.
                for(int i = 0, count = activity.playlist.size(); i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItemAt(i);
                    
                    if(item != null)
                    {
                        String trackKey = item.getKey();
                    
                        if(activity.cacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(trackKey);
                            if(cacheItem.isCached() && !(online && Audio48871.isItemInUse(activity, trackKey)))
                            {
                                activity.cacheService.setFlag(trackKey, false);
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        
        // The result is boxed because the task is a raw AsyncTask whose result type is Object.
        return(new Boolean(changed));
    }
    
    protected final void onCancelled()
    {
    }
    
    /**
     * Runs on the UI thread. The list is refreshed only if the task was not cancelled and
     * something changed.
     */
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;

        if(!isCancelled() && changed.booleanValue())
        {
            // The adapter may be absent before the list is set up, so a null adapter is skipped.
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
