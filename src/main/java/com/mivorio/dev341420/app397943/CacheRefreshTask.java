/*
 * Runs in the background over the activity's playlist and brings the cache service's records in
 * line with storage and the player. It clears stale cached flags, starts queued downloads and sets
 * playing, streaming, paused or stopped states. It returns whether anything changed, and
 * onPostExecute refreshes the adapter only then. With no player service, only the cached-flag
 * check runs. The audio field must be set before execute.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class CacheRefreshTask extends AsyncTask {

	Audio48767 audio;

	protected final Object doInBackground(Object[] params) {
		boolean refresh = false;
	
		if (audio.playlist != null && audio.audioCacheService != null) {
			final boolean readable = ExternalStorage.isReadable();
			final boolean writable = ExternalStorage.isWritable();
	
			if (audio.audioService != null) {
				// The player's current item is used only when the player holds this same playlist;
				// otherwise AudioItem.empty() is compared against.
				boolean isCurrentPlaylist = audio.playlist.matches(audio.audioService.getPlaylist());
				AudioItem currentItem = isCurrentPlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
				int size = audio.playlist.size();
				// isCancelled is checked before each item, so a cancel stops the pass between
				// items.
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem audioItem = audio.playlist.getItem(index);
					if (audioItem != null) {
						String key = audioItem.getUri();
						boolean isCurrentItem = audioItem.isSameAs(currentItem);
						if (audio.audioCacheService.hasItem(key)) {
							CacheItem item = audio.audioCacheService.getItem(key);
							// The flag is cleared unless storage is readable and the cached
							// file is still there.
							if (item.isCached() && !(readable && audio.isCached(key))) {
								audio.audioCacheService.setFlag(key, false);
								refresh = true;
							}
							CacheState state = item.getState();
							// Queued items are downloaded only when storage is writable and the
							// track is not a live stream.
							if (writable && state == CacheState.QUEUED) {
								if (audioItem.isDownloadable() && !audioItem.getSource().isLiveStream()) {
									audio.audioCacheService.download(audioItem.getUri(), false, false);
								}
							} else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
								if ((!isCurrentPlaylist || !isCurrentItem)) {
									audio.audioCacheService.setStatus(key, CacheState.STOPPED);
									refresh = true;
								}
							}
						}
						// Runs after the record update, so the current item ends with the state
						// the player reports now. A playing item that is not streaming gets
						// PLAYING whatever its record said.
						if (isCurrentPlaylist && isCurrentItem) {
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.audioCacheService.setStatus(key, CacheState.STREAMING);
									refresh = true;
								} else {
									audio.audioCacheService.setStatus(key, CacheState.PLAYING);
									refresh = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.audioCacheService.setStatus(key, CacheState.PAUSED);
								refresh = true;
							}
						}
					}
				}
			} else {
				int size = audio.playlist.size();
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem audioItem = audio.playlist.getItem(index);
					if (audioItem != null) {
						String key = audioItem.getUri();
						if (audio.audioCacheService.hasItem(key)) {
							CacheItem item = audio.audioCacheService.getItem(key);
							if (item.isCached() && !(readable && audio.isCached(key))) {
								audio.audioCacheService.setFlag(key, false);
								refresh = true;
							}
						}
					}
				}
			}
		}
		// Boxed so the untyped AsyncTask can hand it to onPostExecute.
		return new Boolean(refresh);
	}

	protected final void onCancelled() { }

	protected final void onPostExecute(Object result) {
		final boolean changed = (Boolean)result;
		// A cancelled task skips the refresh even if it changed records.
		if (!isCancelled() && changed) {
			final BaseAdapter listAdapter = (BaseAdapter)audio.getListAdapter();
			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();
		}
	}
}
