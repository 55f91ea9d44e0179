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
        if (activity.playlist != null && activity.cacheService != null) {
            // get current connection status
            boolean networkActive = NetworkUtils.isNetworkConnected();
            boolean wifiActive = NetworkUtils.isWifiConnected();
            boolean errorCondition = false;

            // With a bound player the pass also syncs play status; without it only cached flags
            // are checked.
            if(activity.service != null)
            {
                // service ready
                boolean playing = activity.playlist.isSameAs(activity.service.getPlaylist());

                // get current item (if applicable)
                AudioItem playingItem = playing ? activity.service.getCurrentItem() : AudioItem.empty();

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
                        String audioId = item.getId();

                        // check for playing status
                        boolean isPlaying = item.isSameItem(playingItem);

                        // continue to verify if item is in cache
                        if(activity.cacheService.contains(audioId))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(audioId);

                            // clear the cached flag unless connected and the item passes the activity's check
                            if(cacheItem.isCached() && !(networkActive && Audio48814.access$3300(activity, audioId)))
                            {
                                activity.cacheService.setCached(audioId, false);

                                // list needs refreshing
                                errorCondition = true;
                            }

                            // find out the state of the item
                            CacheStatus itemState = cacheItem.getStatus();
                            // Downloads start only on wifi; a queued item on mobile data stays
                            // queued.
                            if((wifiActive) && (itemState == CacheStatus.QUEUED))
                            {
                                // queued item that is not on the device yet; download it
                                if((item.isCacheEnabled()) && (!item.getLocation().isOnDevice()))
                                {
                                    // Only cache-enabled items that are not already on the device
                                    // are fetched.
                                    activity.cacheService.startDownload(item.getId(), false, false);
                                }
                            }
                            else if(((itemState == CacheStatus.PLAYING) || (itemState == CacheStatus.STREAMING)) && !(playing && isPlaying))
                            {
                                // invalidate the play state
                                activity.cacheService.setStatus(audioId, CacheStatus.STOPPED);

                                errorCondition = true;
                            }
                        }

                        // check to see if it's the current item
                        if(playing && isPlaying)
                        {
                            // update the item status from the player state
                            if(activity.service.isPlaying())
                            {
                                if(activity.service.isStreaming())
                                {
                                    activity.cacheService.setStatus(audioId, CacheStatus.STREAMING);
                                    errorCondition = true;
                                }
                                else
                                {
                                    activity.cacheService.setStatus(audioId, CacheStatus.PLAYING);
                                    errorCondition = true;
                                }
                            }
                            else if(activity.service.isPaused())
                            {
                                activity.cacheService.setStatus(audioId, CacheStatus.PAUSED);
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
                        String audioId = item.getId();

                        // verify if item is in cache
                        if(activity.cacheService.contains(audioId))
                        {
                            CacheItem cacheItem = activity.cacheService.getItem(audioId);

                            // clear the cached flag unless connected and the item passes the activity's check
                            if(cacheItem.isCached() && !(networkActive && Audio48814.access$3300(activity, audioId)))
                            {
                                activity.cacheService.setCached(audioId, false);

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
                AudioCacheService cacheService = activity.cacheService;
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
