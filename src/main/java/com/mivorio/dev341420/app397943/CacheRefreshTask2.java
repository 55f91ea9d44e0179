/*
 * Runs off the UI thread to bring the cache service's records for each playlist item in line with
 * storage availability and, when a playback service is bound, with what that service is playing.
 * doInBackground returns whether any record changed, and onPostExecute refreshes the list adapter
 * only in that case. The activity field must be set before execute, because doInBackground reads
 * it without a check. Cancellation is checked before each item, so a cancelled run stops partway
 * through and its result is not applied.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist items in line with the player; returns whether anything changed.
final class CacheRefreshTask2 extends AsyncTask {

    /**
     * Set by the creator before execute; it is read on the background thread and again on the UI
     * thread in onPostExecute.
     */
    Audio48819 activity;

    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        // With no playlist or no cache service there is nothing to reconcile, so false is returned
        // and the list is not redrawn.
        if (activity.playlist == null || activity.audioCacheService == null) {
            return Boolean.valueOf(changed);
        }
        // Storage state is read once per run, so every item in one pass is judged against the same
        // readable and writable values.
        boolean readable = ExternalStorage.isReadable();
        boolean writable = ExternalStorage.isWritable();
        int i;
        if (activity.audioService != null) {
            // When the service holds a different playlist, currentItem becomes the empty item, so
            // no entry here counts as current and any PLAYING or STREAMING mark is reset to
            // STOPPED.
            boolean isCurrentPlaylist = activity.playlist.matches(activity.audioService.getPlaylist());
            AudioItem currentItem = isCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
            int count = activity.playlist.size();
            i = 0;
            while (i < count) {
                if (isCancelled()) break;
                AudioItem listItem = activity.playlist.getItem(i);
                if (listItem != null) {
                    String source = listItem.getUri();
                    boolean isCurrentItem = listItem.isSameAs(currentItem);
                    if (activity.audioCacheService.hasItem(source)) {
                        CacheItem cacheItem = activity.audioCacheService.getItem(source);
                        // A cached mark is cleared when storage can't be read or the cached file
                        // is gone.
                        if (cacheItem.isCached() && (!readable || !activity.isCached(source))) {
                            activity.audioCacheService.setFlag(source, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // With writable storage, queued items start their download if they are
                        // downloadable and not a live stream. This branch does not set changed, so
                        // the list is not refreshed for it.
                        if (writable && state == CacheState.QUEUED) {
                            if (listItem.isDownloadable() && !listItem.getSource().isLiveStream()) {
                                activity.audioCacheService.download(listItem.getUri(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem)) {
                            activity.audioCacheService.setStatus(source, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The current item's state is written on every pass while it plays or is
                    // paused, even without a cache record, so changed is true and the list
                    // refreshes on each such run; a current item that is neither playing nor
                    // paused is left as is.
                    if (isCurrentPlaylist && isCurrentItem)
                        if (activity.audioService.isPlaying()) {
                            if (activity.audioService.isStreaming()) {
                                activity.audioCacheService.setStatus(source, CacheState.STREAMING);
                                changed = true;
                            } else {
                                activity.audioCacheService.setStatus(source, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (activity.audioService.isPaused()) {
                            activity.audioCacheService.setStatus(source, CacheState.PAUSED);
                            changed = true;
                        }
                }
                i++;
            }
        } else {
            // Without a playback service only stale cached marks are cleared; play states are
            // left untouched.
            int count = activity.playlist.size();
            i = 0;
            while (i < count) {
                if (isCancelled()) break;
                AudioItem listItem = activity.playlist.getItem(i);
                if (listItem != null) {
                    String source = listItem.getUri();
                    if (activity.audioCacheService.hasItem(source) && activity.audioCacheService.getItem(source).isCached() && (!readable || !activity.isCached(source))) {
                        activity.audioCacheService.setFlag(source, false);
                        changed = true;
                    }
                }
                i++;
            }
        }
        return Boolean.valueOf(changed);
    }

    protected final void onCancelled() {
    }

    /**
     * Runs on the UI thread; both a cancelled task and a false result skip notifyDataSetChanged,
     * so the list is only redrawn when a record actually changed.
     */
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        if (!isCancelled() && result) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
