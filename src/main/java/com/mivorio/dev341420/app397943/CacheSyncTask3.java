/*
 * Background pass that reconciles an Audio48903 screen's playlist with the cache service and
 * reports whether any cache entry changed. doInBackground walks the playlist: it clears the cached
 * flag on entries whose files can't be read, starts queued downloads, and sets playing, streaming,
 * paused or stopped status from the audio service's current item. onPostExecute then refreshes the
 * list adapter on the UI thread if something changed and the task wasn't cancelled. The audio
 * field must be assigned before the task runs, since doInBackground reads it at once.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheSyncTask3 extends AsyncTask
{

    CacheSyncTask3()
    {
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        boolean changed;
        // With no playlist or no cache service, the pass does nothing and reports no change.
        if (audio.playlist != null && audio.audioCacheService != null)
        {
            // Storage readability and writability are checked once per pass, not per track.
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            if (audio.audioService != null)
            {
                // True when the screen's list matches the one the service plays. Otherwise the
                // comparison target becomes AudioItem.empty(), and the later current-item checks
                // also require this flag.
                boolean isCurrentPlaylist = audio.playlist.matches(audio.audioService.getPlaylist());
                AudioItem currentTrack;
                if (isCurrentPlaylist)
                {
                    currentTrack = audio.audioService.getCurrentItem();
                } else
                {
                    currentTrack = AudioItem.empty();
                }
                int count = audio.playlist.size();
                changed = false;
                // isCancelled is checked before each track, so a cancel stops the walk at the next
                // track, and changed reflects only the tracks handled so far.
                for (int i = 0; i < count && !isCancelled(); i++)
                {
                    AudioItem track = audio.playlist.getItem(i);
                    if (track != null)
                    {
                        // The track URI is the cache key for every service call below.
                        String trackKey = track.getUri();
                        boolean isCurrentItem = track.isSameAs(currentTrack);
                        if (audio.audioCacheService.hasItem(trackKey))
                        {
                            CacheItem cacheItem = audio.audioCacheService.getItem(trackKey);
                            // a cached entry whose file can no longer be read is marked as not cached
                            if (cacheItem.isCached() && !(readable && audio.isCached(trackKey)))
                            {
                                audio.audioCacheService.setFlag(trackKey, false);
                                changed = true;
                            }
                            CacheState cacheState = cacheItem.getState();
                            // Queued items are only started when storage is writable and the item
                            // is downloadable and not a live stream.
                            if (writable && cacheState == CacheState.QUEUED)
                            {
                                if (track.isDownloadable() && !track.getSource().isLiveStream())
                                {
                                    audio.audioCacheService.download(track.getUri(), false, false);
                                }
                            } else
                            if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem))
                            {
                                // Reached for non-queued items, and for queued items when storage
                                // isn't writable. A playing or streaming entry that isn't the
                                // service's current item is reset. Example: track 2 was streaming
                                // and playback moved to track 5, so this pass stops track 2 and
                                // the block below marks track 5.
                                audio.audioCacheService.setStatus(trackKey, CacheState.STOPPED);
                                changed = true;
                            }
                        }
                        // Runs whether or not the track has a cache entry. While the current track
                        // plays or is paused, changed is set on every pass, so the adapter
                        // refreshes each time.
                        if (isCurrentPlaylist && isCurrentItem)
                        {
                            if (audio.audioService.isPlaying())
                            {
                                if (audio.audioService.isStreaming())
                                {
                                    audio.audioCacheService.setStatus(trackKey, CacheState.STREAMING);
                                    changed = true;
                                } else
                                {
                                    audio.audioCacheService.setStatus(trackKey, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else
                            if (audio.audioService.isPaused())
                            {
                                audio.audioCacheService.setStatus(trackKey, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else
            {
                // Without an audio service, only the readability check runs and statuses are left
                // untouched.
                int count = audio.playlist.size();
                changed = false;
                for (int j = 0; j < count && !isCancelled(); j++)
                {
                    AudioItem track = audio.playlist.getItem(j);
                    if (track != null)
                    {
                        String trackKey = track.getUri();
                        if (audio.audioCacheService.hasItem(trackKey) && audio.audioCacheService.getItem(trackKey).isCached() && !(readable && audio.isCached(trackKey)))
                        {
                            audio.audioCacheService.setFlag(trackKey, false);
                            changed = true;
                        }
                    }
                }
            }
        } else
        {
            changed = false;
        }
        // The boxed result is unboxed by onPostExecute.
        return new Boolean(changed);
    }

    /**
     * Nothing is refreshed when the task is cancelled.
     */
    @Override
    protected final void onCancelled()
    {
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean listChanged = (Boolean)result;
        // This also covers a cancel that arrives after doInBackground has finished.
        if (!isCancelled())
        {
            if (listChanged)
            {
                BaseAdapter adapter = (BaseAdapter)audio.getListAdapter();
                if (adapter != null)
                {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    Audio48903 audio;
}
