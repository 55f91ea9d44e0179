/*
 * Runs in the background and brings the cache entries of the playlist's tracks into line with
 * storage and the player, returning whether any flag or status changed. Cached flags whose files
 * are gone are cleared, and queued downloadable non-live tracks are sent to download when storage
 * is writable. The current track's status is set to streaming, playing or paused. Without an audio
 * service, only the cached-flag check runs. onPostExecute then refreshes the list adapter, but
 * only if something changed and the task was not cancelled.
 */
package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

final class AudioCacheRefreshTask extends AsyncTask
{
	Audio48907 owner;
	
	@Override
	protected final void onCancelled() { }
	
	@Override
	protected final Object doInBackground(Object[] ignored)
	{
		boolean changed = false;
		
		// With no playlist or no cache service the result is false, so onPostExecute does nothing.
		if(owner.playlist == null || owner.audioCacheService == null) {
			// Nothing to process.
			return new Boolean(changed);
		}
		
		// Storage state is read once before the loop, so each track in this pass is judged against
		// the same readable and writable result.
		final boolean readable = ExternalStorage.isReadable();
		final boolean writable = ExternalStorage.isWritable();
		
		if(owner.audioService != null) {
			// The service's current item is used only when the service is playing this same
			// playlist; otherwise the comparison uses AudioItem.empty().
			boolean playingPl = owner.playlist.matches(owner.audioService.getPlaylist());
			AudioItem playing = (playingPl) ? owner.audioService.getCurrentItem() : AudioItem.empty();
			
			for(int i = 0, count = owner.playlist.size(); i < count; i++) {
				// Cancellation is checked per track, so a cancelled pass stops midway and returns
				// what it has changed so far.
				if(isCancelled()) break;
				
				AudioItem track = owner.playlist.getItem(i);
				if(track == null) continue;
				
				String key = track.getUri();
				
				boolean current = track.isSameAs(playing);
				
				if(owner.audioCacheService.hasItem(key)) {
					CacheItem item = owner.audioCacheService.getItem(key);
					
					// The cached flag of an entry is cleared unless storage is readable and its file
					// is still there.
					if(item.isCached() && !(readable && owner.isCached(key))) {
						// Cached entry is no longer to be kept.
						owner.audioCacheService.setFlag(key, false);
						changed = true;
					}
					
					// For example, a STREAMING entry for a track that is no longer current drops
					// to STOPPED, while a PAUSED entry on such a track is left as it is.
					CacheState cacheState = item.getState();
					// With writable storage, queued downloadable items are handed to the downloader.
					if(writable && cacheState == CacheState.QUEUED) {
						if(track.isDownloadable() && !track.getSource().isLiveStream()) {
							owner.audioCacheService.download(track.getUri(), false, false);
						}
					} else if((cacheState == CacheState.PLAYING || cacheState == CacheState.STREAMING)
							  && (!playingPl || !current)) {
						// Playing status is stale.
						owner.audioCacheService.setStatus(key, CacheState.STOPPED);
						changed = true;
					}
				}
				
				// This runs whether or not the track has a cache entry; when the player is neither
				// playing nor paused, the status is left untouched.
				if(playingPl && current) {
					if(owner.audioService.isPlaying()) {
						if(owner.audioService.isStreaming()) {
							owner.audioCacheService.setStatus(key, CacheState.STREAMING);
							changed = true;
						} else {
							owner.audioCacheService.setStatus(key, CacheState.PLAYING);
							changed = true;
						}
					} else if(owner.audioService.isPaused()) {
						owner.audioCacheService.setStatus(key, CacheState.PAUSED);
						changed = true;
					}
				}
			}			
		} else {
			for(int i = 0, count = owner.playlist.size(); i < count; i++) {
				if(isCancelled()) break;
				
				AudioItem track = owner.playlist.getItem(i);
				if(track == null) continue;

				String key = track.getUri();
				
				if(owner.audioCacheService.hasItem(key)) {
					CacheItem item = owner.audioCacheService.getItem(key);
					
					if(item.isCached() && !(readable && owner.isCached(key))) {
						// Cached entry is no longer to be kept.
						owner.audioCacheService.setFlag(key, false);	
						changed = true;
					}
				}
			}
		}
		
		return new Boolean(changed);
	}
	
	@Override
	protected final void onPostExecute(Object result)
	{
		// The result is the Boolean built in doInBackground, and the condition below unboxes it.
		Boolean listChanged = (Boolean) result;
		if(!isCancelled() && listChanged) {
			BaseAdapter adapter = (BaseAdapter) owner.getListAdapter();
			
			if(adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}
}
