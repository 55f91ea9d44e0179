/*
 * Reconciles, in the background, the cache service's records with the playlist shown by
 * Audio48853. doInBackground walks each playlist item and clears cached marks that readable
 * storage no longer backs. It starts queued downloads while storage is writable. When the player
 * service is bound, it also aligns each item's playing, streaming, paused or stopped status with
 * what the service reports. It returns whether anything changed, and onPostExecute uses that on
 * the UI thread to refresh the list adapter.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask4 extends AsyncTask
{
	/**
	 * Activity whose playlist, player and cache services, and list adapter this task reads and
	 * updates.
	 */
	Audio48853 audio;

    protected final Object doInBackground(Object params[]) 
    {
        boolean listChanged;
        // With no playlist or no cache service there is nothing to reconcile, so the result is
        // false.
        if(audio.playlist != null && audio.audioCacheService != null)
        {
            boolean readable = ExternalStorage.isReadable();
            boolean writable = ExternalStorage.isWritable();
            // With the player service bound, the loop also syncs play state; the other branch only
            // clears stale cached marks, by the same rule.
            if(audio.audioService != null) {
                boolean isCurrentPlaylist = audio.playlist.matches(audio.audioService.getPlaylist());
                // isCurrent is only acted on together with isCurrentPlaylist, so the item used
                // outside the current playlist never changes a status.
                AudioItem currentItem = isCurrentPlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
                int count = audio.playlist.size();
                listChanged = false;
                // The loop stops early once the task is cancelled; listChanged records any change
                // so onPostExecute knows to redraw.
                for(int index = 0; index < count && !isCancelled(); index++)
                {
                    AudioItem track = audio.playlist.getItem(index);
                    if(track != null) {
                        String key = track.getUri();
                        boolean isCurrent = track.isSameAs(currentItem);
                        if(audio.audioCacheService.hasItem(key)) {
                            CacheItem cacheItem = audio.audioCacheService.getItem(key);
                            // Clears a cached mark whose file is gone or whose storage
                            // can't be read.
                            if(cacheItem.isCached() && !(readable && audio.isCached(key))) {
                                audio.audioCacheService.setFlag(key, false);
                                listChanged = true;
                            }
                            CacheState cacheState = cacheItem.getState();
                            // Queued downloads start only while storage is writable, and only
                            // for downloadable items that are not live streams.
                            if(writable && cacheState == CacheState.QUEUED) {

                                if(track.isDownloadable() && !track.getSource().isLiveStream())
                                    audio.audioCacheService.download(track.getUri(), false, false);
                            } else if((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING) && (!isCurrentPlaylist || !isCurrent)) {

                                // An item still marked playing or streaming that is not the
                                // service's current item is reset to stopped.
                                audio.audioCacheService.setStatus(key, CacheState.STOPPED);
                                listChanged = true;
                            }
                        }
                        // For the current item the status follows the service: streaming or
                        // playing while it plays, paused when paused; in any other state it is
                        // left alone.
                        if(isCurrentPlaylist && isCurrent)
                            if(audio.audioService.isPlaying())
                            {
                                if(audio.audioService.isStreaming())
                                {
                                    audio.audioCacheService.setStatus(key, CacheState.STREAMING);
                                    listChanged = true;
                                } else
                                {
                                    audio.audioCacheService.setStatus(key, CacheState.PLAYING);
                                    listChanged = true;
                                }
                            } else
                            if(audio.audioService.isPaused())
                            {
                                audio.audioCacheService.setStatus(key, CacheState.PAUSED);
                                listChanged = true;
                            }
                    }
                }

            } else {
                int count = audio.playlist.size();
                listChanged = false;
                for(int index = 0; index < count && !isCancelled(); index++) {
                    AudioItem track = audio.playlist.getItem(index);
                    if(track != null) {
                        String key = track.getUri();
                        if(audio.audioCacheService.hasItem(key) && audio.audioCacheService.getItem(key).isCached() && !(readable && audio.isCached(key))) {
                            audio.audioCacheService.setFlag(key, false);
                            listChanged = true;
                        }
                    }
                }

            }
        } else
        {
            listChanged = false;
        }
        // The raw AsyncTask returns Object, so the flag is boxed here and unboxed in
        // onPostExecute.
        return new Boolean(listChanged);
    }

    protected final void onCancelled() {
    }

    protected final void onPostExecute(Object result)
    {
        Boolean listChanged = (Boolean)result;
        // A cancelled task leaves the list untouched; otherwise the adapter redraws only when a
        // flag or status changed and an adapter exists.
        if(!isCancelled())
        {
            BaseAdapter baseadapter;
            if(listChanged && (baseadapter = (BaseAdapter)audio.getListAdapter()) != null)
                baseadapter.notifyDataSetChanged();
        }
    }
}
