package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Background pass that reconciles each playlist entry with the audio cache service and reports
 * whether any cache entry was changed, so the list can be redrawn only when needed.
 */
final class PlaylistCacheSyncTask extends AsyncTask<Object, Void, Boolean> {
    Audio48904 activity;

    @Override
    protected final Boolean doInBackground(Object... unused) {
        boolean changed = false;

        // With no playlist or no cache service, nothing is touched and the result stays false.
        if ((activity.playlist == null) || (activity.audioCacheService == null)) {
            if (activity.playlist != null) {
                changed = false;
            }
        } else {
            CacheState state;
            boolean in_use;
            AudioItem current_item;
            boolean is_current_track;
            boolean is_playing_playlist;
            boolean on_wifi;
            int count;
            int index;
            String item_key;
            AudioItem item;
            boolean is_cached;
            CacheItem cache_item;
            // Storage state is read once before the loop, so every item in one pass is judged
            // against the same state.
            boolean is_connected = ExternalStorage.isReadable();
            on_wifi = ExternalStorage.isWritable();
            // Without a bound audio service there is no current track, so only the cached-flag
            // pass in the else branch runs.
            if (activity.audioService != null) {
                is_playing_playlist = activity.playlist.matches(activity.audioService.getPlaylist());
                if (is_playing_playlist) {
                    current_item = activity.audioService.getCurrentItem();
                } else {
                    // When another playlist is playing, no item here may match, so
                    // AudioItem.empty() is used as a current item that no entry should equal.
                    current_item = AudioItem.empty();
                }
                count = activity.playlist.size();

                // The loop stops early on cancel; onPostExecute then skips the refresh because
                // isCancelled() is true.
                for (index = 0; (index < count) && !isCancelled(); index += 1) {
                    item = activity.playlist.getItem(index);
                    if (item != null) {
                        item_key = item.getUri();
                        is_current_track = item.isSameAs(current_item);
                        if (activity.audioCacheService.hasItem(item_key)) {
                            cache_item = activity.audioCacheService.getItem(item_key);

                            is_cached = cache_item.isCached();
                            if (is_cached) {
                                // With unreadable storage, an item is never treated as in use, so every
                                // cached entry loses its flag.
                                in_use = (is_connected) && (activity.isCached(item_key));
                                if (!in_use) {
                                    activity.audioCacheService.setFlag(item_key, false);
                                    changed = true;
                                }
                            }

                            state = cache_item.getState();
                            // Queued downloads start only on writable storage; live streams and items
                            // that are not downloadable are left queued.
                            if ((on_wifi) && (state == CacheState.QUEUED)) {
                                if ((item.isDownloadable()) && (!item.getSource().isLiveStream())) {
                                    activity.audioCacheService.download(item.getUri(), false, false);
                                }
                            } else if ((state == CacheState.PLAYING) || (state == CacheState.STREAMING)) {
                                // A PLAYING or STREAMING mark is cleared from every entry except
                                // the track that is really current, so at most one entry keeps a
                                // live state.
                                if ((!is_playing_playlist) || (!is_current_track)) {
                                    activity.audioCacheService.setStatus(item_key, CacheState.STOPPED);
                                    changed = true;
                                }
                            }
                        }
                        // This runs after the reset above, so the current track's state is written
                        // last and wins over the STOPPED just set.
                        if (is_playing_playlist && is_current_track) {
                            if (activity.audioService.isPlaying()) {
                                if (activity.audioService.isStreaming()) {
                                    activity.audioCacheService.setStatus(item_key, CacheState.STREAMING);
                                    changed = true;
                                } else {
                                    activity.audioCacheService.setStatus(item_key, CacheState.PLAYING);
                                    changed = true;
                                }
                            } else if (activity.audioService.isPaused()) {
                                activity.audioCacheService.setStatus(item_key, CacheState.PAUSED);
                                changed = true;
                            }
                        }
                    }
                }
            } else {
                count = activity.playlist.size();
                for (index = 0; (index < count) && !isCancelled(); index += 1) {
                    item = activity.playlist.getItem(index);

                    if (item != null) {
                        item_key = item.getUri();

                        if (activity.audioCacheService.hasItem(item_key)) {
                            cache_item = activity.audioCacheService.getItem(item_key);
                            is_cached = cache_item.isCached();

                            if (is_cached) {
                                in_use = (is_connected) && (activity.isCached(item_key));
                                if (!in_use) {
                                    activity.audioCacheService.setFlag(item_key, false);
                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
        }

        return new Boolean(changed);
    }

    @Override
    protected final void onCancelled() {
    }

    @Override
    protected final void onPostExecute(Boolean changed) {
        ListAdapter adapter;

        // A cancelled task never touches the adapter; the adapter is assumed to be a BaseAdapter.
        if (!isCancelled()) {
            if (changed) {
                adapter = activity.getListAdapter();
                if (adapter != null) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }

        return;
    }
}
