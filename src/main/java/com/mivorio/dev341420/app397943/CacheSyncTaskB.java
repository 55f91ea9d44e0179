package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48902, ExternalStorage, CacheState, CacheItem, 
//            AudioItem, AudioCacheService

final class CacheSyncTaskB extends AsyncTask
{

    /**
     * Same reconciliation as the other cache sync task, run for the Audio48902 screen.
     */
    Audio48902 activity;

    CacheSyncTaskB()
    {
        super();
    }

    protected final Object doInBackground(Object aobj[])
    {
        boolean flag;
        boolean flag1;
        int i;
        AudioItem audioitem;
        String s;
        boolean flag2;
        flag = false;
        // If either the playlist or the cache service is null, the pass returns false without
        // changes.
        if(activity.playlist != null && activity.cacheService != null)
        {
            flag1 = ExternalStorage.isReadable();
            boolean flag3 = ExternalStorage.isWritable();
            if(activity.audioService != null)
            {
                // The current item is used only when the service holds this same playlist.
                // Otherwise the empty item matches nothing.
                boolean flag4 = activity.playlist.matches(activity.audioService.getPlaylist());
                if(flag4)
                {
                    audioitem = activity.audioService.getCurrentItem();
                } else
                {
                    audioitem = AudioItem.empty();
                }
                i = 0;
                int count = activity.playlist.size();
                flag = false;
                // Stops early on cancellation. Changes already made are kept and reported.
                while(i < count && !isCancelled()) 
                {
                    AudioItem audioitem1 = activity.playlist.getItem(i);
                    if(audioitem1 != null)
                    {
                        s = audioitem1.getUri();
                        flag2 = audioitem1.isSameAs(audioitem);
                        if(activity.cacheService.hasItem(s))
                        {
                            CacheItem cacheitem1 = activity.cacheService.getItem(s);
                            // The flag is cleared unless storage is readable and the cached file
                            // is still there.
                            if(cacheitem1.isCached() && (!flag1 || !activity.isTrackCached(s)))
                            {
                                activity.cacheService.setFlag(s, false);
                                flag = true;
                            }
                            CacheState cacheitemstate = cacheitem1.getState();
                            // Queued items download only when storage is writable, and only if
                            // downloadable and not a live stream.
                            if(flag3 && cacheitemstate == CacheState.QUEUED)
                            {
                                if(audioitem1.isDownloadable() && !audioitem1.getSource().isLiveStream())
                                {
                                    activity.cacheService.download(audioitem1.getUri(), false, false);
                                }
                            } else
                            if((cacheitemstate == CacheState.PLAYING || cacheitemstate == CacheState.STREAMING) && (!flag4 || !flag2))
                            {
                                activity.cacheService.setStatus(s, CacheState.STOPPED);
                                flag = true;
                            }
                        }
                        // The current track's real state is written last, so it overrides the
                        // reset above.
                        if(flag4 && flag2)
                        {
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.cacheService.setStatus(s, CacheState.STREAMING);
                                    flag = true;
                                } else
                                {
                                    activity.cacheService.setStatus(s, CacheState.PLAYING);
                                    flag = true;
                                }
                            } else
                            if(activity.audioService.isPaused())
                            {
                                activity.cacheService.setStatus(s, CacheState.PAUSED);
                                flag = true;
                            }
                        }
                    }
                    i++;
                }
            } else
            {
                // With no audio service, only cached flags are reconciled.
                flag = false;
                int j = 0;
                int count = activity.playlist.size();
                while(j < count && !isCancelled()) 
                {
                    AudioItem audioitem2 = activity.playlist.getItem(j);
                    if(audioitem2 != null)
                    {
                        String s1 = audioitem2.getUri();
                        if(activity.cacheService.hasItem(s1))
                        {
                            CacheItem cacheitem2 = activity.cacheService.getItem(s1);
                            if(cacheitem2.isCached() && (!flag1 || !activity.isTrackCached(s1)))
                            {
                                activity.cacheService.setFlag(s1, false);
                                flag = true;
                            }
                        }
                    }
                    j++;
                }
            }
        } else
        {
            if(activity.playlist != null)
            {
                AudioCacheService audiocacheservice = activity.cacheService;
            }
            // The result is false whenever a required service or the playlist is null.
            flag = false;
        }
        return new Boolean(flag);
    }

    protected final void onCancelled()
    {
    }

    /**
     * The list is redrawn only when the task finished uncancelled and something changed.
     */
    protected final void onPostExecute(Object obj)
    {
        Boolean boolean1 = (Boolean)obj;
        if(!isCancelled() && boolean1.booleanValue())
        {
            BaseAdapter baseadapter = (BaseAdapter)activity.getListAdapter();
            if(baseadapter != null)
            {
                baseadapter.notifyDataSetChanged();
            }
        }
    }
}
