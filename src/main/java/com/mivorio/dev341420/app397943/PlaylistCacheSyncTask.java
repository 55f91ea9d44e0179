/*
 * Background pass over Audio48904's playlist that reconciles each item's cache entry with storage
 * and with the player. It clears cached flags whose files are gone, starts queued downloads, stops
 * stale playing entries and marks the current item as playing, streaming or paused. doInBackground
 * reports whether any entry changed, and onPostExecute then refreshes the list adapter. The
 * activity field must be assigned before execute, because it is read without a null check.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

final class PlaylistCacheSyncTask extends AsyncTask<Object, Void, Boolean> {
    /**
     * Assigned by the caller before execution; doInBackground reads it on the worker thread and
     * onPostExecute reads it on the UI thread.
     */
    Audio48904 activity;

    @Override
    protected final Boolean doInBackground(Object... unused) {
        boolean changed = false;

        // With no playlist or no cache service nothing is scanned and the result is false.
        if ((activity.playlist == null) || (activity.audioCacheService == null)) {
            if (activity.playlist != null) {
                changed = false;
            }
        } else {
            CacheState state;
            boolean stillCached;
            AudioItem currentTrack;
            boolean isCurrent;
            boolean samePlaylist;
            boolean writable;
            int count;
            int index;
            String trackKey;
            AudioItem item;
            boolean cachedFlag;
            CacheItem cacheItem;
            // Storage state is read once before the loop, so every item in one pass is judged
            // against the same state.
            boolean readable = ExternalStorage.isReadable();
            writable = ExternalStorage.isWritable();
            if (activity.audioService != null) {
                // When the activity's list does not match the service's, currentTrack becomes
                // AudioItem.empty(), so no item counts as current in this pass.
                samePlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
                if (samePlaylist) {
                    currentTrack = activity.audioService.getCurrentItem();
                } else {
                    currentTrack = AudioItem.empty();
                }
                count = activity.playlist.size();

                // isCancelled is checked on every pass, so a cancel stops the scan between items.
                for (index = 0; (index < count) && !isCancelled(); index += 1) {
                    item = activity.playlist.getItem(index);
                    if (item != null) {
                        trackKey = item.getUri();
                        // isCurrent is worked out before the cache lookup because the
                        // player-status block below needs it even for items with no cache entry.
                        isCurrent = item.isSameAs(currentTrack);
                        if (activity.audioCacheService.hasItem(trackKey)) {
                            cacheItem = activity.audioCacheService.getItem(trackKey);

                            cachedFlag = cacheItem.isCached();
                            if (cachedFlag) {
                                // With unreadable storage no file counts as there, so every
                                // cached entry loses its flag.
                                stillCached = (readable) && (activity.isCached(trackKey));
                                if (!stillCached) {
                                    activity.audioCacheService.setFlag(trackKey, false);
                                    changed = true;
                                }
                            }

                            state = cacheItem.getState();
                            // Queued downloads start only on writable storage; live streams and items
                            // that are not downloadable are left queued.
                            if ((writable) && (state == CacheState.QUEUED)) {
                                if ((item.isDownloadable()) && (!item.getSource().isLiveStream())) {
                                    activity.audioCacheService.download(item.getUri(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING) || (state == CacheState.STREAMING)) {
                                if ((!samePlaylist) || (!isCurrent)) {
                                    activity.audioCacheService.setStatus(trackKey, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // The current item's status is overwritten from the live player: STREAMING
                        // or PLAYING while playing, PAUSED when paused, and unchanged otherwise.
                        // This runs even without a cache entry, and it reports a change every
                        // time, so a pass with a playing or paused current item returns true.
                        if (samePlaylist && isCurrent) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.audioCacheService.setStatus(trackKey, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    activity.audioCacheService.setStatus(trackKey, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.audioCacheService.setStatus(trackKey, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                // With no audio service no item is current, so the pass only clears stale cached
                // flags; queued downloads are not started and statuses are not touched.
                count = activity.playlist.size();
                for (index = 0; (index < count) && !isCancelled(); index += 1) {
                    item = activity.playlist.getItem(index);

                    if (item != null) {
                        trackKey = item.getUri();

                        if (activity.audioCacheService.hasItem(trackKey)) {
                            cacheItem = activity.audioCacheService.getItem(trackKey);
                            cachedFlag = cacheItem.isCached();

                            if (cachedFlag) {
                                stillCached = (readable) && (activity.isCached(trackKey));
                                if (!stillCached) {
                                    activity.audioCacheService.setFlag(trackKey, false);
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // false is returned when no entry was updated, including the early exit above.
        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Boolean changed) {
        ListAdapter adapter;

        // A cancelled task skips the refresh even if entries changed.
        if (!isCancelled()) {
            if (changed) {
                adapter = activity.getListAdapter();
                // The adapter is cast to BaseAdapter so that notifyDataSetChanged can be called; a
                // null adapter is skipped.
                if (adapter != null) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }
    }
}
