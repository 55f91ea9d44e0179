/*
 * Reconciles the cache records for each Audio48856 playlist item with storage and playback, off
 * the UI thread, then redraws the list if anything changed. doInBackground walks the playlist and
 * clears cached flags whose files are unreadable or gone. With an audio service present, it also
 * starts queued downloads and sets PLAYING or STREAMING records to STOPPED for every item except
 * the one the service is on. It reports true if it changed anything. onPostExecute runs on the UI
 * thread and notifies the list adapter only for a true result from an uncancelled task.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class RefreshListTask extends AsyncTask
{
    /**
     * This must be set before execute, because doInBackground dereferences it with no null check.
     * The screen's fields are read here from the background thread.
     */
    Audio48856 activity;

    /**
     * Returns false when the playlist or cache service is missing or when nothing changed. Each
     * loop checks isCancelled before each item. A cancel therefore stops the walk between items
     * and keeps the changes already made.
     */
    protected final Object doInBackground(final Object[] params)
    {
        boolean updatesFound;
        if ((activity.playlist != null) && (activity.audioCacheService != null))
        {
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            if (activity.audioService != null)
            {
                // When the service holds a different playlist, currentTrack is the empty item. The
                // samePlaylist checks below then keep every item from being handled as current.
                boolean samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
                AudioItem currentTrack;
                if (samePlaylist)
                {
                    currentTrack = activity.audioService.getCurrentItem();
                }
                else
                {
                    currentTrack = AudioItem.empty();
                }
                int itemCount = activity.playlist.size();
                updatesFound = false;
                for (int i = 0; (i < itemCount) && (!isCancelled()); i++)
                {
                    AudioItem track = activity.playlist.getItem(i);
                    if (track != null)
                    {
                        // The item's URI is the key for every lookup and update on the cache
                        // service.
                        String itemKey = track.getUri();
                        boolean isCurrent = track.isSameAs(currentTrack);
                        if (activity.audioCacheService.hasItem(itemKey))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(itemKey);
                            if (cacheItem.isCached())
                            {
                                boolean keepsFlag;
                                // A cached item keeps its cached flag only when storage is
                                // readable and its file is still there. Every other cached item
                                // is cleared.
                                if ((readable) && (activity.isCached(itemKey)))
                                {
                                    keepsFlag = true;
                                }
                                else
                                {
                                    keepsFlag = false;
                                }
                                if (keepsFlag == false)
                                {
                                    activity.audioCacheService.setFlag(itemKey, false);
                                    updatesFound = true;
                                }
                            }
                            CacheState cacheState = cacheItem.getState();
                            // With writable storage, a queued downloadable item that is not a
                            // live stream gets download with both flags false.
                            if ((writable) && (cacheState == CacheState.QUEUED))
                            {
                                if ((track.isDownloadable()) && (!track.getSource().isLiveStream()))
                                {
                                    activity.audioCacheService.download(track.getUri(), false, false);
                                }
                            }
                            else if ((cacheState == CacheState.PLAYING) || (cacheState == CacheState.STREAMING))
                            {
                                // Example: a STREAMING record for an item the service is not on is
                                // set to STOPPED. The current item keeps its state here and is
                                // then set again below.
                                boolean keepsState;
                                if ((samePlaylist) && (isCurrent)) {
                                    keepsState = true;
                                } else {
                                    keepsState = false;
                                }
                                if (keepsState == false)
                                {
                                    activity.audioCacheService.setStatus(itemKey, CacheState.STOPPED);
                                    updatesFound = true;
                                }
                            }
                        }
                        // This step runs even when hasItem found no record for the key. The
                        // current item's status follows the player: STREAMING or PLAYING while
                        // playing, PAUSED while paused, and unchanged otherwise. Each of these
                        // calls counts as a change, even when the status already had that value,
                        // so a playing item triggers a redraw on every run.
                        if ((samePlaylist) && (isCurrent))
                        {
                            if (activity.audioService.isPlaying())
                            {
                                if (activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setStatus(itemKey, CacheState.STREAMING);
                                    updatesFound = true;
                                }
                                else
                                {
                                    activity.audioCacheService.setStatus(itemKey, CacheState.PLAYING);
                                    updatesFound = true;
                                }
                            }
                            else if (activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setStatus(itemKey, CacheState.PAUSED);
                                updatesFound = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // With no audio service, no item is current. Only stale cached flags are cleared
                // here, queued items are not downloaded, and playback states are left as they are.
                int count = activity.playlist.size();
                updatesFound = false;
                for (int i = 0; (i < count) && (!isCancelled()); i++)
                {
                    AudioItem track = activity.playlist.getItem(i);
                    if (track != null)
                    {
                        String key = track.getUri();
                        if (activity.audioCacheService.hasItem(key))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(key);
                            if (cacheItem.isCached())
                            {
                                boolean keepsFlag;
                                if ((readable) && (activity.isCached(key)))
                                {
                                    keepsFlag = true;
                                }
                                else
                                {
                                    keepsFlag = false;
                                }
                                if (keepsFlag == false)
                                {
                                    activity.audioCacheService.setFlag(key, false);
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
            updatesFound = false;
        }
        return new Boolean(updatesFound);
    }

    protected final void onCancelled()
    {
    }

    /**
     * No redraw happens when the result is false, the task was cancelled, or the screen has no
     * list adapter. The adapter must be a BaseAdapter for the cast to succeed.
     */
    protected final void onPostExecute(final Object result)
    {
        final Boolean updatesFound = (Boolean) result;
        if (!isCancelled())
        {
            if (updatesFound)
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
