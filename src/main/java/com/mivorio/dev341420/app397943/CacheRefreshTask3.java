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
		if (holder.playlist != null && holder.cacheService != null) {
			// Read once per run, so a connectivity change during the loop takes effect on the next
			// run.
			boolean connected = ConnectivityUtil.isConnected();
			boolean autoCache = ConnectivityUtil.isAutoCacheEnabled();
			if (holder.playerService != null) {
				// Entries can be current only when the screen's playlist is the one loaded in the
				// player; otherwise an empty item matches none.
				boolean isCurrentPlaylist = holder.playlist.matches(holder.playerService
						.getPlaylist());
				AudioItem currentItem;
				if (isCurrentPlaylist)
					currentItem = holder.playerService.getCurrentItem();
				else
					currentItem = AudioItem.empty();
				int count = holder.playlist.size();
				changed = false;
				// Checks isCancelled on each entry so a cancelled run ends early with its partial
				// result.
				for (int index = 0; index < count && !isCancelled(); index++) {
					AudioItem entry = holder.playlist.getItem(index);
					if (entry != null) {
						String key = entry.getKey();
						boolean isCurrentItem = entry.isSameItem(currentItem);
						if (holder.cacheService.contains(key)) {
							CacheItem cacheitem = holder.cacheService
									.getItem(key);
							// Clears the cached flag when offline, or when the check via
							// access$3300 fails for this key.
							if (cacheitem.isCached() && (!connected || !Audio48832
									.access$3300(holder, key))) {
								holder.cacheService.setCached(key,
										false);
								changed = true;
							}
							CacheState cachestate = cacheitem.getState();
							// With auto-cache on, queued entries are downloaded, but only remote
							// downloadable ones; every other state is checked for a stale playing
							// or streaming mark.
							if (!autoCache || (cachestate != CacheState.QUEUED)) {
								if ((cachestate == CacheState.PLAYING || cachestate == CacheState.STREAMING)
										&& (!isCurrentPlaylist || !isCurrentItem)) {
									holder.cacheService
											.setState(key,
													CacheState.STOPPED);
									changed = true;
								}
							} else if (entry.isDownloadable()
									&& !entry.getSource().isLocal())
								holder.cacheService
										.download(entry.getKey(),
												false,
												false);
						}
						// The current entry always ends up marked streaming, playing or paused,
						// replacing any STOPPED set just above.
						if (isCurrentPlaylist && isCurrentItem)
							if (holder.playerService.isPlaying()) {
								if (holder.playerService.isStreaming()) {
									holder.cacheService
											.setState(key,
													CacheState.STREAMING);
									changed = true;
								} else {
									holder.cacheService
											.setState(key,
													CacheState.PLAYING);
									changed = true;
								}
							} else if (holder.playerService
									.isPaused()) {
								holder.cacheService.setState(key,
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
						String key = entry.getKey();
						if (holder.cacheService.contains(key)
								&& holder.cacheService
										.getItem(key).isCached()
								&& (!connected || !Audio48832
										.access$3300(
												holder,
												key))) {
							holder.cacheService.setCached(key, false);
							changed = true;
						}
					}
				}

			}
		} else {
			if (holder.playlist != null) {
				AudioCacheService service = holder.cacheService;
			}
			changed = false;
		}
		// The result tells onPostExecute whether any entry changed, so the list redraws only then.
		return new Boolean(changed);
	}

	protected final void onPostExecute(Object result) {
		Boolean changed = (Boolean) result;
		// Skipped when cancelled, since the result may cover only part of the playlist.
		if (!isCancelled() && changed.booleanValue()) {
			BaseAdapter baseadapter = (BaseAdapter) holder
					.getListAdapter();
			if (baseadapter != null)
				baseadapter.notifyDataSetChanged();
		}
	}

	Audio48832 holder;
}
