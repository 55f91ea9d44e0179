package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Reconciles cache flags and play status of each playlist item with network and player state, off
 * the UI thread.
 */
final class CacheSyncTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object aobj[]) {
        // Without both a playlist and a cache service there is nothing to reconcile; the task
        // reports no change.
        if (activity.playlist != null && activity.audioCacheService != null) {
            // get current storage status
            boolean networkActive = ExternalStorage.isReadable();
            boolean wifiActive = ExternalStorage.isWritable();
            boolean errorCondition = false;

            // With a bound player the pass also syncs play status; without it only cached flags
            // are checked.
            if(activity.audioService != null)
            {
                // service ready
                boolean playing = activity.playlist.matches(activity.audioService.getPlaylist());

                // get current item (if applicable)
                AudioItem playingItem = playing ? activity.audioService.getCurrentItem() : AudioItem.empty();

                // check each item in the playlist
                int itemCount = activity.playlist.size();
                // Checks cancellation each item so a cancelled pass stops early instead of walking
                // the whole list.
                for(int i=0; i<itemCount && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItem(i);

                    // Null items are skipped, so a sparse playlist does not abort the pass.
                    if(item != null)
                    {
                        String audioId = item.getUri();

                        // check for playing status
                        boolean isPlaying = item.isSameAs(playingItem);

                        // continue to verify if item is in cache
                        if(activity.audioCacheService.hasItem(audioId))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(audioId);

                            // clear the cached flag unless storage is readable and the cached file is still there
                            if(cacheItem.isCached() && !(networkActive && activity.isCached(audioId)))
                            {
                                activity.audioCacheService.setFlag(audioId, false);

                                // list needs refreshing
                                errorCondition = true;
                            }

                            // find out the state of the item
                            CacheState itemState = cacheItem.getState();
                            // Downloads start only while storage is writable; otherwise a queued
                            // item stays queued.
                            if((wifiActive) && (itemState == CacheState.QUEUED))
                            {
                                // queued item that is not on the device yet; download it
                                if((item.isDownloadable()) && (!item.getSource().isLiveStream()))
                                {
                                    // Only downloadable items, never a live stream, are
                                    // fetched.
                                    activity.audioCacheService.download(item.getUri(), false, false);
                                }
                            }
                            else if(((itemState == CacheState.PLAYING) || (itemState == CacheState.STREAMING)) && !(playing && isPlaying))
                            {
                                // invalidate the play state
                                activity.audioCacheService.setStatus(audioId, CacheState.STOPPED);

                                errorCondition = true;
                            }
                        }

                        // check to see if it's the current item
                        if(playing && isPlaying)
                        {
                            // update the item status from the player state
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setStatus(audioId, CacheState.STREAMING);
                                    errorCondition = true;
                                }
                                else
                                {
                                    activity.audioCacheService.setStatus(audioId, CacheState.PLAYING);
                                    errorCondition = true;
                                }
                            }
                            else if(activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setStatus(audioId, CacheState.PAUSED);
                                errorCondition = true;
                            }
                        }
                    }
                }
            }
            else
            {
                // service not available
                // check each item in the playlist
                int itemCount = activity.playlist.size();
                for(int i=0; i<itemCount && !isCancelled(); i++)
                {
                    AudioItem item = activity.playlist.getItem(i);

                    if(item != null)
                    {
                        String audioId = item.getUri();

                        // verify if item is in cache
                        if(activity.audioCacheService.hasItem(audioId))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(audioId);

                            // clear the cached flag unless storage is readable and the cached file is still there
                            if(cacheItem.isCached() && !(networkActive && activity.isCached(audioId)))
                            {
                                activity.audioCacheService.setFlag(audioId, false);

                                // list needs refreshing
                                errorCondition = true;
                            }
                        }
                    }
                }

            }

            // True asks onPostExecute to refresh the list; false means nothing visible changed.
            return new Boolean(errorCondition);
        } else {
            if(activity.playlist != null)
            {
                AudioCacheService cacheService = activity.audioCacheService;
            }
            return new Boolean(false);
        }
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean) obj;
        // A cancelled task never touches the UI, even if it found changes.
        if (!isCancelled() && boolean1.booleanValue()) {
            BaseAdapter baseadapter = (BaseAdapter) activity.getListAdapter();
            if (baseadapter != null) {
                // Redraws rows so they show the updated cache and play flags.
                baseadapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }

    Audio48814 activity;
}
