package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

/**
 * Reconciles cache entries with playback and network state in the background, and returns TRUE
 * when the list adapter needs a redraw.
 */
final class CacheRefreshTask extends AsyncTask {

	Audio48767 audio;

	protected final Object doInBackground(Object[] params) {
		boolean refresh = false;
	
		if (audio.playlist != null && audio.cacheService != null) {
			final boolean networkAvailable = NetworkUtils.isNetworkAvailable();
			final boolean downloadAllowed = NetworkUtils.isDownloadAllowed();
	
			if (audio.audioService != null) {
				boolean isCurrentPlaylist = audio.playlist.isSameAs(audio.audioService.getPlaylist());
				// For a different playlist, AudioItem.empty() stands in so no item ever counts as
				// current.
				AudioItem currentItem = isCurrentPlaylist ? audio.audioService.getCurrentItem() : AudioItem.empty();
				int size = audio.playlist.size();
				// Checking isCancelled on each pass lets a cancelled task stop partway through
				// long playlists.
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem audioItem = audio.playlist.get(index);
					if (audioItem != null) {
						String key = audioItem.getUrl();
						boolean isCurrentItem = audioItem.isSameAs(currentItem);
						if (audio.cacheService.hasItem(key)) {
							CacheItem item = audio.cacheService.getItem(key);
							// The flag is cleared unless the network is up and access$3300
							// confirms the key.
							if (item.getFlag() && !(networkAvailable && Audio48767.access$3300(audio, key))) {
								audio.cacheService.setFlag(key, false);
								refresh = true;
							}
							CacheState state = item.getState();
							// Queued items are downloaded only when downloads are allowed and the
							// source is not local.
							if (downloadAllowed && state == CacheState.QUEUED) {
								if (audioItem.isDownloadable() && !audioItem.getSource().isLocal()) {
									audio.cacheService.download(audioItem.getUrl(), false, false);
								}
							} else if (state == CacheState.PLAYING || state == CacheState.STREAMING) {
								// Stale PLAYING/STREAMING states on non-current items are reset to
								// STOPPED.
								if ((!isCurrentPlaylist || !isCurrentItem)) {
									audio.cacheService.setStatus(key, CacheState.STOPPED);
									refresh = true;
								}
							}
						}
						// The current item's status comes from the live service state; when it is
						// neither playing nor paused, the status is left as it is.
						if (isCurrentPlaylist && isCurrentItem) {
							if (audio.audioService.isPlaying()) {
								if (audio.audioService.isStreaming()) {
									audio.cacheService.setStatus(key, CacheState.STREAMING);
									refresh = true;
								} else {
									audio.cacheService.setStatus(key, CacheState.PLAYING);
									refresh = true;
								}
							} else if (audio.audioService.isPaused()) {
								audio.cacheService.setStatus(key, CacheState.PAUSED);
								refresh = true;
							}
						}
					}
				}
			} else {
				int size = audio.playlist.size();
				for (int index = 0; index < size && !isCancelled(); index++) {
					AudioItem audioItem = audio.playlist.get(index);
					if (audioItem != null) {
						String key = audioItem.getUrl();
						if (audio.cacheService.hasItem(key)) {
							CacheItem item = audio.cacheService.getItem(key);
							if (item.getFlag() && !(networkAvailable && Audio48767.access$3300(audio, key))) {
								audio.cacheService.setFlag(key, false);
								refresh = true;
							}
						}
					}
				}
			}
		}
		return new Boolean(refresh);
	}

	protected final void onCancelled() { }

	protected final void onPostExecute(Object result) {
		final boolean flag = ((Boolean)result).booleanValue();
		// A cancelled task or a result with no changes skips the redraw.
		if (!isCancelled() && flag) {
			final BaseAdapter listAdapter = (BaseAdapter)audio.getListAdapter();
			if (listAdapter != null)
				listAdapter.notifyDataSetChanged();
		}
	}
}
