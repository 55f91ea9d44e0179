package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48903, AudioItem

final class CacheSyncTask3 extends AsyncTask
{

    /**
     * The audio field is not set here and must be assigned before execute.
     */
    CacheSyncTask3()
    {
    }

    /**
     * Returns true when any cache entry was changed so the list can be redrawn; an empty playlist
     * or a missing cache service gives false.
     */
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        boolean changed;
        if (audio.playlist != null && audio.audioCacheService != null)
        {
            // Storage state is read once per run, so all items in one pass see the same values.
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            if (audio.audioService != null)
            {
                boolean isCurrentPlaylist = audio.playlist.matches(audio.audioService.getPlaylist());
                AudioItem audioitem;
                if (isCurrentPlaylist)
                {
                    // When the service plays a different playlist, an empty item stands in so no
                    // entry counts as current.
                    audioitem = audio.audioService.getCurrentItem();
                } else
                {
                    audioitem = AudioItem.empty();
                }
                int count = audio.playlist.size();
                changed = false;
                // The loop checks isCancelled on each item so a cancelled run stops early; changes
                // made so far stay.
                for (int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem audioitem1 = audio.playlist.getItem(i);
                    if (audioitem1 != null)
                    {
                        String s = audioitem1.getUri();
                        boolean isCurrentItem = audioitem1.isSameAs(audioitem);
                        if (audio.audioCacheService.hasItem(s))
                        {
                            CacheItem cacheitem = audio.audioCacheService.getItem(s);
                            // a cached entry whose file can no longer be read is marked as not cached
                            if (cacheitem.isCached() && !(readable && audio.isCached(s)))
                            {
                                audio.audioCacheService.setFlag(s, false);
                                changed = true;
                            }
                            CacheState cachestate = cacheitem.getState();
                            // Queued items are only started when storage is writable and the item
                            // is downloadable and not a live stream.
                            if (writable && cachestate == CacheState.QUEUED)
                            {
                                if (audioitem1.isDownloadable() && !audioitem1.getSource().isLiveStream())
                                {
                                    audio.audioCacheService.download(audioitem1.getUri(), false, false);
                                }
                            } else
                            if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem))
                            {
                                audio.audioCacheService.setStatus(s, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // The current item's state is set from the live player, after the checks
                        // above, so it wins over any stopped mark.
                        if (isCurrentPlaylist && isCurrentItem)
                        {
                            if (audio.audioService.isPlaying())
                            {
                                if (audio.audioService.isStreaming())
                                {
                                    audio.audioCacheService.setStatus(s, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.audioCacheService.setStatus(s, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if (audio.audioService.isPaused())
                            {
                                audio.audioCacheService.setStatus(s, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // Without the audio service only the cached flag is checked; play states are left
                // as they are.
                int count = audio.playlist.size();
                changed = false;
                for (int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem audioitem2 = audio.playlist.getItem(j);
                    if (audioitem2 != null)
                    {
                        String s1 = audioitem2.getUri();
                        if (audio.audioCacheService.hasItem(s1) && audio.audioCacheService.getItem(s1).isCached() && !(readable && audio.isCached(s1)))
                        {
                            audio.audioCacheService.setFlag(s1, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            if (audio.playlist != null)
            {
                AudioCacheService service = audio.audioCacheService;
            }
            changed = false;
        }
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled()
    {
    }

    /**
     * A cancelled task never redraws the list, even if entries changed.
     */
    @Override
    protected final void onPostExecute(Object obj)
    {
        obj = (Boolean)obj;
        if (!isCancelled())
        {
            if (((Boolean) (obj)).booleanValue())
            {
                obj = (BaseAdapter)audio.getListAdapter();
                if (obj != null)
                {
                    ((BaseAdapter) (obj)).notifyDataSetChanged();
                }
            }
        }
    }

    Audio48903 audio;
}
