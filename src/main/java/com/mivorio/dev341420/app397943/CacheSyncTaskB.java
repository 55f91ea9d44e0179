/*
 * Syncs the cache service's per-track records of an Audio48902 screen with its playlist and player
 * on a background thread, and redraws the list on the UI thread if any record changed. Each
 * playlist item with a cache record has its cached flag cleared when storage is unreadable or
 * isTrackCached denies the file. A queued download is started when allowed, and a stale PLAYING or
 * STREAMING mark is set to STOPPED. The current item of a shared playlist then takes the player's
 * state, and with no audio service only the flag check runs.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTaskB extends AsyncTask
{

    Audio48902 activity;

    CacheSyncTaskB()
    {
        super();
    }

    protected final Object doInBackground(Object params[])
    {
        AudioItem currentTrack;
        boolean listChanged = false;
        // Without a playlist or a bound cache service every branch is skipped and false is
        // returned, leaving the list as drawn.
        if(activity.playlist != null && activity.cacheService != null)
        {
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            if(activity.audioService != null)
            {
                // matches decides whether the service plays this screen's list; only then is the
                // service's current item meaningful, otherwise AudioItem.empty() is compared
                // against each entry.
                boolean samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
                if(samePlaylist)
                {
                    currentTrack = activity.audioService.getCurrentItem();
                } else
                {
                    currentTrack = AudioItem.empty();
                }
                int i = 0;
                int count = activity.playlist.size();
                listChanged = false;
                // Both loops stop at the next entry once the task is cancelled; the size is taken
                // once, before the first entry.
                while(i < count && !isCancelled()) 
                {
                    AudioItem entry = activity.playlist.getItem(i);
                    if(entry != null)
                    {
                        String trackKey = entry.getUri();
                        boolean isCurrent = entry.isSameAs(currentTrack);
                        if(activity.cacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(trackKey);
                            // The flag is cleared unless storage is readable and the cached file
                            // is still there.
                            if(cacheItem.isCached() && (!readable || !activity.isTrackCached(trackKey)))
                            {
                                activity.cacheService.setFlag(trackKey, false);
                                listChanged = true;
                            }
                            CacheState cacheState = cacheItem.getState();
                            // Queued items download only when storage is writable, and only if
                            // downloadable and not a live stream.
                            if(writable && cacheState == CacheState.QUEUED)
                            {
                                if(entry.isDownloadable() && !entry.getSource().isLiveStream())
                                {
                                    activity.cacheService.download(entry.getUri(), false, false);
                                }
                            } else
                            if((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!samePlaylist || !isCurrent))
                            {
                                // Example: with the service on entry 5 of this list, an entry 4
                                // still marked PLAYING from earlier is set to STOPPED, since it is
                                // not current; on another list every such mark is reset.
                                activity.cacheService.setStatus(trackKey, CacheState.STOPPED);
                                listChanged = true;
                            }
                        }
                        // This runs even for an entry without a cache record. The mark follows the
                        // player: STREAMING when playing a stream, PLAYING when playing otherwise,
                        // PAUSED when paused, and no change in any other state.
                        if(samePlaylist && isCurrent)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setStatus(trackKey, CacheState.STREAMING);
                                    listChanged = true;
                                } else
                                {
                                    activity.cacheService.setStatus(trackKey, CacheState.PLAYING);
                                    listChanged = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setStatus(trackKey, CacheState.PAUSED);
                                listChanged = true;
                            }
                        }
                    }
                    i++;
                }
            } else
            {
                // No service bound: only cached flags are checked, and playback marks stay as they
                // are.
                listChanged = false;
                int j = 0;
                int count = activity.playlist.size();
                while(j < count && !isCancelled()) 
                {
                    AudioItem entry = activity.playlist.getItem(j);
                    if(entry != null)
                    {
                        String trackKey = entry.getUri();
                        if(activity.cacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(trackKey);
                            if(cacheItem.isCached() && (!readable || !activity.isTrackCached(trackKey)))
                            {
                                activity.cacheService.setFlag(trackKey, false);
                                listChanged = true;
                            }
                        }
                    }
                    j++;
                }
            }
        } else
        {
            listChanged = false;
        }
        return new Boolean(listChanged);
    }

    protected final void onCancelled()
    {
    }

    protected final void onPostExecute(Object result)
    {
        Boolean listChanged = (Boolean)result;
        // The adapter is notified only when the pass changed something and the task was not
        // cancelled in the meantime.
        if(!isCancelled() && listChanged)
        {
            BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
            if(adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
