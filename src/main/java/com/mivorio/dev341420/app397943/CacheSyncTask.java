package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Reconciles cache flags and play status of each playlist item with network and player state, off
 * the UI thread.
 */
final class CacheSyncTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object params[]) {
        // Without both a playlist and a cache service there is nothing to reconcile; the task
        // reports no change.
        if (activity.playlist != null && activity.audioCacheService != null) {
            // get current storage status
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            boolean listChanged = false;

            // With a bound player the pass also syncs play status; without it only cached flags
            // are checked.
            if(activity.audioService != null)
            {
                // service ready
                boolean samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());

                // get current item (if applicable)
                AudioItem currentTrack = samePlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();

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
                        boolean isCurrent = item.isSameAs(currentTrack);

                        // continue to verify if item is in cache
                        if(activity.audioCacheService.hasItem(audioId))
                        {
                            CacheItem cacheItem = activity.audioCacheService.getItem(audioId);

                            // clear the cached flag unless storage is readable and the cached file is still there
                            if(cacheItem.isCached() && !(readable && activity.isCached(audioId)))
                            {
                                activity.audioCacheService.setFlag(audioId, false);

                                // list needs refreshing
                                listChanged = true;
                            }

                            // find out the state of the item
                            CacheState itemState = cacheItem.getState();
                            // Downloads start only while storage is writable; otherwise a queued
                            // item stays queued.
                            if((writable) && (itemState == CacheState.QUEUED))
                            {
                                // queued item that is not on the device yet; download it
                                if((item.isDownloadable()) && (!item.getSource().isLiveStream()))
                                {
                                    // Only downloadable items, never a live stream, are
                                    // fetched.
                                    activity.audioCacheService.download(item.getUri(), false, false);
                                }
                            }
                            else if(((itemState == CacheState.PLAYING) || (itemState == CacheState.STREAMING)) && !(samePlaylist && isCurrent))
                            {
                                // invalidate the play state
                                activity.audioCacheService.setStatus(audioId, CacheState.STOPPED);

                                listChanged = true;
                            }
                        }

                        // check to see if it's the current item
                        if(samePlaylist && isCurrent)
                        {
                            // update the item status from the player state
                            if(activity.audioService.isPlaying())
                            {
                                if(activity.audioService.isStreaming())
                                {
                                    activity.audioCacheService.setStatus(audioId, CacheState.STREAMING);
                                    listChanged = true;
                                }
                                else
                                {
                                    activity.audioCacheService.setStatus(audioId, CacheState.PLAYING);
                                    listChanged = true;
                                }
                            }
                            else if(activity.audioService.isPaused())
                            {
                                activity.audioCacheService.setStatus(audioId, CacheState.PAUSED);
                                listChanged = true;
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
                            if(cacheItem.isCached() && !(readable && activity.isCached(audioId)))
                            {
                                activity.audioCacheService.setFlag(audioId, false);

                                // list needs refreshing
                                listChanged = true;
                            }
                        }
                    }
                }

            }

            // True asks onPostExecute to refresh the list; false means nothing visible changed.
            return new Boolean(listChanged);
        } else {
            return new Boolean(false);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean listChanged = (Boolean) result;
        // A cancelled task never touches the UI, even if it found changes.
        if (!isCancelled() && listChanged) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null) {
                // Redraws rows so they show the updated cache and play flags.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected final void onCancelled() {
    }

    Audio48814 activity;
}
