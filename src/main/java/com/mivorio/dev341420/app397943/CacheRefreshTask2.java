package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

// Brings the cache states of the playlist items in line with the player; returns whether anything changed.
final class CacheRefreshTask2 extends AsyncTask {

    /**
     * Must be set before execute; doInBackground reads it without a null check.
     */
    Audio48819 activity;

    protected final Object doInBackground(Object[] params) {
        boolean changed = false;
        // Without a playlist or cache service there is nothing to compare, so the result is false
        // and the list is not refreshed.
        if (activity.playlist == null || activity.cacheService == null) {
            return Boolean.valueOf(changed);
        }
        boolean online = NetworkUtils.isOnline();
        boolean canDownload = NetworkUtils.canDownload();
        int i;
        if (activity.audioService != null) {
            boolean isCurrentPlaylist = activity.playlist.isSameAs(activity.audioService.getPlaylist());
            // The current item is only looked up when this playlist is the one the service is
            // playing. Otherwise it is the empty item, so no entry counts as current.
            AudioItem currentItem = isCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.empty();
            int count = activity.playlist.size();
            i = 0;
            while (i < count) {
                // Cancellation is checked once per item, so the items already handled keep their
                // new states.
                if (isCancelled()) break;
                AudioItem listItem = activity.playlist.getItem(i);
                if (listItem != null) {
                    String source = listItem.getSource();
                    boolean isCurrentItem = listItem.isSameItem(currentItem);
                    if (activity.cacheService.contains(source)) {
                        CacheItem cacheItem = activity.cacheService.getItem(source);
                        // A download marked in progress is cleared when the device is offline or
                        // the source no longer qualifies for download.
                        if (cacheItem.isDownloading() && (!online || !Audio48819.access$3300(activity, source))) {
                            activity.cacheService.setDownloading(source, false);
                            changed = true;
                        }
                        CacheState state = cacheItem.getState();
                        // With downloading allowed, queued items start their download if they are
                        // downloadable and not yet complete. This branch does not set changed, so
                        // the list is not refreshed for it.
                        if (canDownload && state == CacheState.QUEUED) {
                            if (listItem.isDownloadable() && !listItem.getDownloadInfo().isComplete()) {
                                activity.cacheService.startDownload(listItem.getSource(), false, false);
                            }
                        } else if ((state == CacheState.PLAYING || state == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrentItem)) {
                            activity.cacheService.setState(source, CacheState.STOPPED);
                            changed = true;
                        }
                    }
                    // The current item's mark is set from the live player state. It runs after the
                    // reset above and whether or not the cache already held the source.
                    if (isCurrentPlaylist && isCurrentItem)
                        if (activity.audioService.isPlaying()) {
                            if (activity.audioService.isStreaming()) {
                                activity.cacheService.setState(source, CacheState.STREAMING);
                                changed = true;
                            } else {
                                activity.cacheService.setState(source, CacheState.PLAYING);
                                changed = true;
                            }
                        } else if (activity.audioService.isPaused()) {
                            activity.cacheService.setState(source, CacheState.PAUSED);
                            changed = true;
                        }
                }
                i++;
            }
        } else {
            // Without a playback service only stale download flags are cleared; play states are
            // left untouched.
            int count = activity.playlist.size();
            i = 0;
            while (i < count) {
                if (isCancelled()) break;
                AudioItem listItem = activity.playlist.getItem(i);
                if (listItem != null) {
                    String source = listItem.getSource();
                    if (activity.cacheService.contains(source) && activity.cacheService.getItem(source).isDownloading() && (!online || !Audio48819.access$3300(activity, source))) {
                        activity.cacheService.setDownloading(source, false);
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
     * The adapter is only refreshed when the task finished without cancellation and something
     * changed.
     */
    protected final void onPostExecute(Object obj) {
        Boolean result = (Boolean) obj;
        if (!isCancelled() && result.booleanValue()) {
            BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
