/*
 * Brings the cache service's per-track records in line with the playlist and player of an
 * Audio48871 screen off the UI thread, then redraws the list if anything changed. For each
 * playlist item that has a cache record, doInBackground clears a cached flag it cannot confirm,
 * starts queued downloads and resets stale playing or streaming marks. The current track of a
 * shared playlist is then marked from the live player state. Without a bound audio service only
 * the flag check runs, and onPostExecute receives the Boolean and notifies the list adapter.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask2 extends AsyncTask
{
    Audio48871 activity;
    
    protected final Object doInBackground(Object[] params)
    {
        boolean changed = false;
        
        // With no playlist or no cache service the pass does nothing and returns false, so the
        // list is not redrawn.
        if(activity.playlist != null && activity.audioCacheService != null)
        {
            // Storage state is read once per pass, so every item in the loop is judged against the
            // same snapshot.
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            
            if(activity.audioService != null)
            {
                Playlist servicePlaylist = activity.audioService.getPlaylist();
                boolean samePlaylist = activity.playlist.matches(servicePlaylist);
                
                // Against another list the service's current item has no place here, so
                // AudioItem.empty() is compared instead; every later use of isCurrent is paired
                // with samePlaylist.
                AudioItem currentTrack = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
               
                // isCancelled is checked before each item, so a cancel stops the pass at the next
                // item; count is read once at the start.
                for(int i = 0, count = activity.playlist.size(); i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItem(i);
                    
                    if(item != null)
                    {
                        String trackKey = item.getUri();
                        boolean isCurrent = item.isSameAs(currentTrack);
                
                        if(activity.audioCacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(trackKey);
                            // The flag is cleared on a cached item unless storage is readable and
                            // its file is still there.
                            if(cacheItem.isCached() && !(readable && activity.isCached(trackKey)))
                            {
                                activity.audioCacheService.setFlag(trackKey, false);
                                changed = true;
                            }
                            
                            CacheState state = cacheItem.getState();
                            
                            // Queued downloads start only on writable storage, and only for
                            // downloadable items that are not live streams.
                            if(writable && state == CacheState.QUEUED)
                            {
                                if(item.isDownloadable() && !item.getSource().isLiveStream())
                                {
                                    activity.audioCacheService.download(item.getUri(), false, false);
                                }
                            }
                            else if((state == CacheState.PLAYING || state == CacheState.STREAMING) &&
                                (!samePlaylist || !isCurrent))
                            {
                               // A PLAYING or STREAMING mark on a track that is not the service's
                               // current one is stale. Example: the service moves from track 2 to
                               // track 3; the next pass sets track 2 to STOPPED here and marks
                               // track 3 below.
                               activity.audioCacheService.setStatus( trackKey, CacheState.STOPPED);
                               changed = true; 
                            }
                        }
                    
                        // Runs whether or not the item has a cache record. Playing a stream gives
                        // STREAMING, playing otherwise gives PLAYING and paused gives PAUSED; in
                        // any other player state the mark is left as it is.
                        if(samePlaylist && isCurrent)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setStatus(trackKey, CacheState.STREAMING);
                                    changed = true;
                                }
                                else
                                {
                                    activity.audioCacheService.setStatus(trackKey, CacheState.PLAYING);
                                    changed = true;
                                }
                            }
                            else if(activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setStatus(trackKey, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // With no audio service no track can be current, so playback marks are left
                // untouched.
                for(int i = 0, count = activity.playlist.size(); i < count && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItem(i);
                    
                    if(item != null)
                    {
                        String trackKey = item.getUri();
                    
                        if(activity.audioCacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(trackKey);
                            if(cacheItem.isCached() && !(readable && activity.isCached(trackKey)))
                            {
                                activity.audioCacheService.setFlag(trackKey, false);
                                changed = true;
                            }
                        }
                    }
                }
            }
        }
        
        return(new Boolean(changed));
    }
    
    protected final void onCancelled()
    {
    }
    
    protected final void onPostExecute(Object result)
    {
        Boolean changed = (Boolean)result;

        // A task cancelled after its work finished still skips the redraw.
        if(!isCancelled() && changed)
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
