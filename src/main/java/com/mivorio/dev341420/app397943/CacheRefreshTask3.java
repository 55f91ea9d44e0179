package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Brings the cache states of the playlist entries in line with the
 * current playback and refreshes the list when anything changed.
 */
final class CacheRefreshTask3 extends AsyncTask {


	/**
	 * Left empty; a cancelled run only skips the list refresh in onPostExecute.
	 */
	protected final void onCancelled() {
	}

	protected final Object doInBackground(Object params[]) {
		boolean changed;
		if (holder.playlist != null && holder.audioCacheService != null) {
			// Read once per run, so a storage change during the loop takes effect on the next
			// run.
			boolean readable = ExternalStorage.isReadable();
			boolean writable = ExternalStorage.isWritable();
			if (holder.audioService != null) {
				// Entries can be current only when the screen's playlist is the one loaded in the
				// player; otherwise an empty item matches none.
				boolean isCurrentPlaylist = holder.playlist.matches(holder.audioService
						.getPlaylist());
				AudioItem currentItem;
				if (isCurrentPlaylist)
					currentItem = holder.audioService.getCurrentItem();
				else
					currentItem = AudioItem.empty();
				int count = holder.playlist.size();
				changed = false;
				// Checks isCancelled on each entry so a cancelled run ends early with its partial
				// result.
				for (int index = 0; index < count && !isCancelled(); index++) {
					AudioItem entry = holder.playlist.getItem(index);
					if (entry != null) {
						String key = entry.getUri();
						boolean isCurrentItem = entry.isSameAs(currentItem);
						if (holder.audioCacheService.hasItem(key)) {
							CacheItem cacheItem = holder.audioCacheService
									.getItem(key);
							// Clears the cached flag when storage is unreadable, or when the cached
							// file is gone.
							if (cacheItem.isCached() && (!readable || !holder
									.isCached(key))) {
								holder.audioCacheService.setFlag(key,
										false);
								changed = true;
							}
							CacheState cacheState = cacheItem.getState();
							// With writable storage, queued entries are downloaded, but only
							// downloadable ones that are no live stream; every other state is checked for a stale playing
							// or streaming mark.
							if (!writable || (cacheState != CacheState.QUEUED)) {
								if ((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING)
										&& (!isCurrentPlaylist || !isCurrentItem)) {
									holder.audioCacheService
											.setStatus(key,
													CacheState.STOPPED);
									changed = true;
								}
							} else if (entry.isDownloadable()
									&& !entry.getSource().isLiveStream())
								holder.audioCacheService
										.download(entry.getUri(),
												false,
												false);
						}
						// The current entry always ends up marked streaming, playing or paused,
						// replacing any STOPPED set just above.
						if (isCurrentPlaylist && isCurrentItem)
							if (holder.audioService.isPlaying()) {
								if (holder.audioService.isStreaming()) {
									holder.audioCacheService
											.setStatus(key,
													CacheState.STREAMING);
									changed = true;
								} else {
									holder.audioCacheService
											.setStatus(key,
													CacheState.PLAYING);
									changed = true;
								}
							} else if (holder.audioService
									.isPaused()) {
								holder.audioCacheService.setStatus(key,
										CacheState.PAUSED);
								changed = true;
							}
					}
				}

			} else {
				// Without a player bound, only the cached flags are checked; playback states are
				// left untouched.
				int count = holder.playlist.size();
				changed = false;
				for (int index = 0; index < count && !isCancelled(); index++) {
					AudioItem entry = holder.playlist.getItem(index);
					if (entry != null) {
						String key = entry.getUri();
						if (holder.audioCacheService.hasItem(key)
								&& holder.audioCacheService
										.getItem(key).isCached()
								&& (!readable || !holder
										.isCached(
												key))) {
							holder.audioCacheService.setFlag(key, false);
							changed = true;
						}
					}
				}

			}
		} else {
			changed = false;
		}
		// The result tells onPostExecute whether any entry changed, so the list redraws only then.
		return new Boolean(changed);
	}

	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;
		// Skipped when cancelled, since the result may cover only part of the playlist.
		if (!isCancelled() && changed) {
			BaseAdapter adapter = (BaseAdapter) holder
					.getListAdapter();
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	Audio48832 holder;
}
