/*
 * Keeps an in-memory map of audio downloads keyed by source URI and coordinates three worker
 * services through intents and broadcasts: a downloader that fetches files, a saver that writes
 * the map to a named file, and a loader that reads one back. Commands arrive through
 * onStartCommand or through direct calls from a bound client, and each one starts a worker with
 * startService and records which file is in flight. Three nested receivers, registered in onCreate
 * and removed in onDestroy, take the workers' result broadcasts, update item state in the map and
 * re-broadcast app-level events. Switching cache files is sequenced: the current map is saved
 * first, and the saver receiver loads the pending file once that save ends with any outcome.
 */
package com.mivorio.dev341420.app397943;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements CacheStore {
	private final Handler handler = new Handler();
	private FileDownloaderReceiver downloaderReceiver;
	private AudioCacheSaverReceiver saverReceiver;
	private AudioCacheLoaderReceiver loaderReceiver;

	/**
	 * Name of the file the current map came from, set only when a load result is accepted by the
	 * loader receiver; onDestroy and switchCache use it as the save target, and it stays empty
	 * until the first load completes.
	 */
	String cacheFileName = "";
	/**
	 * File of the save now in flight, or empty; saveCache skips a request for this same name, and
	 * the saver receiver ignores results for any other name.
	 */
	String currentSaveFile;
	/**
	 * File of the load now in flight, or empty, with the same duplicate and matching rules as
	 * currentSaveFile, applied by loadCache and the loader receiver.
	 */
	String currentLoadFile;
	/**
	 * File to load once the current save ends; set by switchCache and cleared when that load
	 * starts or when the switch targets the file already in use.
	 */
	String pendingFileName = "";
	boolean saving;
	boolean loading;
	
	/**
	 * Starts as an empty map so lookups work before any load; it is replaced wholesale by the map
	 * the loader sends back.
	 */
	CacheStore cache = new AudioCacheMap();
	/**
	 * Client listener kept on the service itself; the map's own listener slot is held by
	 * ServiceCacheListener.
	 */
	CacheListener listener;

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new ServiceBinder wrapping this service instance.
		return new ServiceBinder(this);
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true asks the system to call onRebind when clients bind again after all of
		// them have unbound.
		return true;
	}
	
	@Override
	public void onCreate() {
		// The map is null after onDestroy, and AudioCacheMap.EMPTY is also swapped out, so
		// setListener below always gets a fresh map in those two cases.
		if (cache == null || cache == AudioCacheMap.EMPTY) {
			cache = new AudioCacheMap();
		}
		// Item changes in the map are reported to ServiceCacheListener, which holds this service.
		cache.setListener(new ServiceCacheListener(this));
		
		// Each null check keeps a receiver from being registered twice on the same instance.
		if (downloaderReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADED");
			filter.addAction("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADING");
			filter.addAction("com.mivorio.dev341420.app397943.FileDownloader.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev341420.app397943.FileDownloader.broadcast.ERROR");
			// Only broadcasts carrying CATEGORY_DEFAULT match this filter.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			downloaderReceiver = new FileDownloaderReceiver(this);
			if (downloaderReceiver != null) {
				registerInternalReceiver(downloaderReceiver, filter);
			}
		}
		if (saverReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.SAVED");
			filter.addAction("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			saverReceiver = new AudioCacheSaverReceiver(this);
			if (saverReceiver != null) {
				registerInternalReceiver(saverReceiver, filter);
				// A newly registered saver receiver means no save result can be pending, so save
				// tracking is reset.
				saving = false;
				currentSaveFile = "";
			}
		}
		if (loaderReceiver == null) {
			IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.LOADED");
			filter.addAction("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.CANCELLED");
			filter.addAction("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.ERROR");
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			loaderReceiver = new AudioCacheLoaderReceiver(this);
			if (loaderReceiver != null) {
				registerInternalReceiver(loaderReceiver, filter);
				// Load tracking is reset for the same reason as save tracking above.
				loading = false;
				currentLoadFile = "";
			}
		}
	}

	/**
	 * From API 33 (TIRAMISU) the flag overload exists, and RECEIVER_NOT_EXPORTED stops other apps
	 * from delivering these result actions; older versions use the two-argument form.
	 */
	private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	public void onDestroy() {
		if (downloaderReceiver != null) {
			unregisterReceiver(downloaderReceiver);
			// Nulling the field makes a second onDestroy skip unregisterReceiver, which would
			// otherwise throw for a receiver no longer registered.
			downloaderReceiver = null;
		}
		if (saverReceiver != null) {
			unregisterReceiver(saverReceiver);
			saverReceiver = null;
			saving = false;
			currentSaveFile = "";
		}
		if (loaderReceiver != null) {
			unregisterReceiver(loaderReceiver);
			loaderReceiver = null;
			loading = false;
			currentLoadFile = "";
		}
		// Writes the map back to the file it was loaded from; with cacheFileName empty nothing is
		// saved. The saver's result arrives after its receiver is gone, so no pending load
		// follows.
		saveCache(cacheFileName);
		
		if (cache != null) {
			// Detaching the listener stops the map calling back into this service.
			cache.setListener(null);
		}
		// With the map gone, every CacheStore method below returns its default: an empty string,
		// false, CacheState.NONE or CacheItem.empty().
		cache = null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// START and SET_ITEM only ensure the service is running, and an unrecognised action does
		// nothing.
		if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.START")) {
			// nothing to do
		} else if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.SAVE_CACHE")) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			// A missing or empty FILENAME extra falls back to the default cache file name, for
			// both save and load.
			if (filename == null || filename.length() == 0) {
				filename = "com.mivorio.dev341420.app397943_cache.dat";
			}
			saveCache(filename);
		} else if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.LOAD_CACHE")) {
			String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
			if (filename == null || filename.length() == 0) {
				filename = "com.mivorio.dev341420.app397943_cache.dat";
			}
			loadCache(filename);
		} else if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.SET_ITEM")) {
			// nothing to do
		} else if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD")) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			// Missing boolean extras default to false, so an existing cached file is reused and
			// playback does not start on its own.
			boolean overwrite = intent.getBooleanExtra("com.mivorio.dev341420.app397943.extra.OVERWRITE", false);
			boolean isAutoplay = intent.getBooleanExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
			download(fromURI, overwrite, isAutoplay);
		} else if (action.equals("com.mivorio.dev341420.app397943.AudioCache.action.DELETE")) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			deleteItem(fromURI);
		}
		// START_NOT_STICKY: if the process is killed, the system does not recreate the service to
		// redeliver these commands.
		return START_NOT_STICKY;
	}
	
	/**
	 * With no file loaded yet, the new file is loaded at once; with a different file loaded, the
	 * current map is saved first and the new name waits in pendingFileName for the saver receiver.
	 * Example: cacheFileName "a.dat", switchCache("b.dat") saves a.dat, its SAVED result loads
	 * b.dat, and LOADED sets cacheFileName to "b.dat". A null or empty name is ignored.
	 */
	public final void switchCache(String filename) {
		if (filename != null && filename.length() > 0) {
			if (cacheFileName == null || cacheFileName.length() == 0) {
				loadCache(filename);
			} else {
				if (!filename.equals(cacheFileName)) {
					pendingFileName = filename;
					saveCache(cacheFileName);
				} else {
					pendingFileName = "";
				}
			}
		}
	}
	
	private void saveCache(String filename) {
		if (filename != null && filename.length() > 0) {
			if (cache != null) {
				// A request for the file already being saved is skipped; a different name replaces
				// the tracked one, so a late result for the earlier file no longer matches and is
				// ignored.
				if (!filename.equals(currentSaveFile)) {
					Intent intent = new Intent(this, AudioCacheSaver.class);
					// The whole map travels in the intent as a Parcelable extra, so the saver
					// needs no access to this service.
					intent.putExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE", (AudioCacheMap)cache);
					intent.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
					saving = true;
					currentSaveFile = filename;
					startService(intent);
				}
			}
		}
	}
	
	/**
	 * Package-private so the saver receiver can start the pending load. The map is not replaced
	 * here; that happens only when a matching LOADED broadcast arrives.
	 */
	final void loadCache(String filename) {
		if (filename != null && filename.length() > 0) {
			if (cache != null) {
				if (!filename.equals(currentLoadFile)) {
					Intent intent = new Intent(this, AudioCacheLoader.class);
					intent.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
					loading = true;
					currentLoadFile = filename;
					startService(intent);
					// Clearing the pending name once its load starts means the saver receiver
					// finds nothing left to load.
					if (filename.equals(pendingFileName)) {
						pendingFileName = "";
					}
				}
			}
		}
	}
	
	@Override
	public final String createFilePath(String fromURI) {
		if (cache == null) {
			return "";
		}
		// Returns an empty path once the map is gone, so callers must handle "" as well as a real
		// path.
		return cache.createFilePath(fromURI);
	}
	
	@Override
	public final void setFilePath(String fromURI, String toPath) {
		if (cache != null) {
			cache.setFilePath(fromURI, toPath);
		}
	}
	
	@Override
	public final void setItem(String fromURI, int progress, CacheState status) {
		if (cache != null) {
			cache.setItem(fromURI, progress, status);
		}
	}
	
	@Override
	public final CacheItem getItem(String fromURI) {
		CacheItem result = null;
		if (cache != null) {
			result = cache.getItem(fromURI);
		} else {
			// Once the map is gone an empty item is returned instead of null; otherwise the map's
			// own result is passed through.
			result = CacheItem.empty();
		}
		return result;
	}
	
	@Override
	public final boolean hasItem(String fromURI) {
		boolean result = false;
		if (cache != null) {
			result = cache.hasItem(fromURI);
		}
		return result;
	}
	
	@Override
	public final boolean isCached(String fromURI) {
		boolean result = false;
		if (cache != null) {
			result = cache.isCached(fromURI);
		}
		return result;
	}
	
	@Override
	public final String getMimeType(String fromURI) {
		String result = "";
		if (cache != null) {
			result = cache.getMimeType(fromURI);
		}
		return result;
	}
	
	@Override
	public final String getCacheDirPath() {
		String result = "";
		if (cache != null) {
			result = cache.getCacheDirPath();
		}
		return result;
	}
	
	@Override
	public final String getFilePath(String fromURI) {
		String result = "";
		if (cache != null) {
			result = cache.getFilePath(fromURI);
		}
		return result;
	}
	
	@Override
	public final CacheState getStatus(String fromURI) {
		// CacheState.NONE stands for an unknown item once the map is gone.
		CacheState result = CacheState.NONE;
		if (cache != null) {
			result = cache.getStatus(fromURI);
		}
		return result;
	}
	
	@Override
	public final void setStatus(String fromURI, CacheState status) {
		if (cache != null) {
			cache.setStatus(fromURI, status);
		}
	}
	
	@Override
	public final void setFlag(String fromURI, boolean flag) {
		if (cache != null) {
			cache.setFlag(fromURI, flag);
		}
	}
	
	
	@Override
	public final void setProgress(String fromURI, int progress) {
		if (cache != null) {
			cache.setProgress(fromURI, progress);
		}
	}

	@Override
	public final void setListener(CacheListener l) {
		// Stored here rather than passed to the map, because passing it would replace the
		// ServiceCacheListener set in onCreate.
		listener = l;
	}
	
	/**
	 * Returns true when the file is already present or a download was queued; false for a null
	 * cache, an empty URI or unreadable external storage.
	 */
	public final boolean download(final String fromURI, boolean overwrite, boolean autoplay) {
		boolean result = false;
		if (cache != null) {
			if (fromURI != null && fromURI.length() > 0) {
				// Without overwrite, an item marked cached is reused only if its file still exists
				// on disk; a missing file falls through to a fresh download.
				if (!overwrite && cache.isCached(fromURI)) {
					String toPath = cache.getFilePath(fromURI);
					if (new File(toPath).exists()) {
						result = true;
						// Marked READY and reported with ALREADY_IN_CACHE so callers handle it
						// like a finished download without a worker run.
						cache.setStatus(fromURI, CacheState.READY);
						Intent intent = new Intent();
						intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.ALREADY_IN_CACHE");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
						intent.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", toPath);
						intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", autoplay);
						sendBroadcast(intent);
						return result;
					}
				}
				// With storage unreadable, no state changes and the method returns false.
				if (ExternalStorage.isReadable()) {
					result = true;
					// QUEUED is set before the worker starts; the downloader receiver later moves
					// it to DOWNLOADING, DOWNLOADED, CANCELLED or ERROR.
					cache.setStatus(fromURI, CacheState.QUEUED);
					File cacheDir = new File(cache.getCacheDirPath());
					// The mkdirs result is not checked; it returns false when the directory
					// already exists as well as on failure.
					cacheDir.mkdirs();
					// A new path is created and stored for every download, even when an earlier
					// file path is on record.
					String toPath = cache.createFilePath(fromURI);
					cache.setFilePath(fromURI, toPath);
	    			Intent i = new Intent(this, FileDownloader.class);
	    			i.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
	    			i.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", cache.getFilePath(fromURI));
	    			i.putExtra("com.mivorio.dev341420.app397943.extra.ACCEPT_HEADER", "audio/*");
	    			i.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", autoplay);
	    			// The downloader is always sent OVERWRITE false; the caller's overwrite flag
	    			// only decides whether the cached-file shortcut above runs.
	    			i.putExtra("com.mivorio.dev341420.app397943.extra.OVERWRITE", false);
	    			// The request accepts audio, and text/html is passed as an unacceptable
	    			// response type.
	    			ArrayList<String> mimeTypes = new ArrayList<String>();
	    			mimeTypes.add("text/html");
	    			i.putStringArrayListExtra("com.mivorio.dev341420.app397943.extra.UNACCEPTABLE_MIME_TYPES", mimeTypes);
	    			startService(i);
				}
			}
		}
		return result;
	}
	
	public final void cancelDownload(final String fromURI) {
		if (cache != null) {
			if (fromURI != null && fromURI.length() > 0) {
				CacheState status = cache.getStatus(fromURI);
				// The condition holds only for DOWNLOADING, so a QUEUED item gets no cancel
				// command; the CANCELLED result returns through the downloader receiver.
				if (status != CacheState.QUEUED && status == CacheState.DOWNLOADING) {
	    			Intent cmd = new Intent("com.mivorio.dev341420.app397943.FileDownloader.action.CANCEL", null, this, FileDownloader.class);
	    			cmd.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
	    			startService(cmd);
				}
			}
		}
	}

	/**
	 * Returns true whenever the item is marked cached and storage is readable, even when the path is
	 * empty and nothing is done.
	 */
	public final boolean deleteItem(final String fromURI) {
		// Needs a live map, a non-empty URI, readable storage and an item marked cached; any
		// failed check returns false with no change.
		if (cache != null) {
			if (fromURI != null && fromURI.length() > 0) {
				if (ExternalStorage.isReadable()) {
					if (cache.isCached(fromURI)) {
						String filePath = cache.getFilePath(fromURI);
						if (filePath != null && filePath.length() > 0) {
							File file = new File(filePath);
							if (file.exists()) {
								// The file check and delete run in FileCheckTask;
								// DeleteItemCallback gets the URI and path to finish the work, so
								// its outcome is not part of this return value.
								new FileCheckTask(new DeleteItemCallback(this, fromURI, filePath)).execute(filePath);
							} else {
								// The file is already gone, so the cached flag set on DOWNLOADED
								// is cleared and the item is marked READY.
								cache.setFlag(fromURI, false);
								cache.setStatus(fromURI, CacheState.READY);
							}
						}
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each broadcast helper sends an implicit intent with CATEGORY_DEFAULT, so any receiver whose
	 * filter matches the action and category gets it.
	 */
	final void broadcastDownloaded(final String fromURI, final String toPath, boolean autoplay) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.DOWNLOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", toPath);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", autoplay);
		sendBroadcast(intent);
	}

	final void broadcastDownloading(final String fromURI, final String toPath) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.DOWNLOADING");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", toPath);
		sendBroadcast(intent);
	}

	/**
	 * Sends an empty FILE extra, so receivers cannot tie the error to one item; used for saver and
	 * loader errors and for download errors without a message.
	 */
	final void broadcastError() {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILE", "");
		sendBroadcast(intent);
	}

	/**
	 * Same ERROR action as broadcastError, with the source URI and the downloader's message added.
	 */
	final void broadcastErrorMessage(String fromURI, final String error) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE", error);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILE", fromURI);
		sendBroadcast(intent);
	}

	final void broadcastFileError(final String uri) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILE", uri);
        sendBroadcast(intent);
	}

	final void broadcastDeleted(final String fromURI, final String toPath) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.DELETED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", toPath);
        sendBroadcast(intent);
	}
	
	/**
	 * The status goes out as its enum name, so receivers rebuild it with CacheState.valueOf.
	 */
	final void broadcastStatus(final String fromURI, CacheState status) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.STATUS_CHANGE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.STATUS", status.name());
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILE", fromURI);
        sendBroadcast(intent);
	}

	final void broadcastLoaded(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.LOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
        sendBroadcast(intent);
	}

	/**
	 * Used for both save and load cancellations; only FILENAME tells receivers which file it was.
	 */
	final void broadcastCancelled(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.CANCELLED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
        sendBroadcast(intent);
	}

	final void broadcastSaved(final String filename) {
		final Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.AudioCache.broadcast.SAVED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FILENAME", filename);
        sendBroadcast(intent);
	}

	/**
	 * Static nested receiver that reaches service state only through the reference passed in its
	 * constructor.
	 */
	public static class FileDownloaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;
	
		public FileDownloaderReceiver(AudioCacheService service) {
			this.service = service;
		}
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
				String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
				// The hasItem check drops results for URIs the current map does not hold, such as
				// after a load replaced the map mid-download.
				if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
					String filePath = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.TO_PATH");
					service.cache.setStatus(fromURI, CacheState.DOWNLOADING);
					service.broadcastDownloading(fromURI, filePath);
				}
			}
			// A plain if rather than else-if; since an action can equal only one constant, at most
			// one branch runs either way.
			if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
				String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
				if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
					String filePath = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.TO_PATH");
					// Marking the item cached lets a later download without overwrite take the
					// shortcut while the file exists.
					service.cache.setFlag(fromURI, true);
					service.cache.setStatus(fromURI, CacheState.DOWNLOADED);
					boolean isAutoplay = intent.getBooleanExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
					service.broadcastDownloaded(fromURI, filePath, isAutoplay);
				}
			} else if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.CANCELLED".equals(action)) {
				String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
				if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
					// Cancellation only updates the item's status; no app-level broadcast is sent.
					service.cache.setStatus(fromURI, CacheState.CANCELLED);
				}
			} else if ("com.mivorio.dev341420.app397943.FileDownloader.broadcast.ERROR".equals(action)) {
				String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
				if (fromURI != null && fromURI.length() > 0 && service.cache.hasItem(fromURI)) {
					service.cache.setStatus(fromURI, CacheState.ERROR);
					String error = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
					// A non-empty message goes out with the URI; otherwise the generic error is
					// broadcast.
					if (error != null && error.length() > 0) {
						service.broadcastErrorMessage(fromURI, error);
					} else {
						service.broadcastError();
					}
				}
			}
		}
	}

	public static class AudioCacheSaverReceiver extends BroadcastReceiver {
		final AudioCacheService service;
	
		public AudioCacheSaverReceiver(AudioCacheService service) {
			this.service = service;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.SAVED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				// Only the save now tracked is handled; saved, cancelled and error results all
				// clear save tracking and start any pending load.
				if (filename != null && filename.equals(service.currentSaveFile)) {
					service.broadcastSaved(filename);
					service.saving = false;
					service.currentSaveFile = "";
					if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
						// loadCache clears pendingFileName when it starts; clearing it again
						// covers the case where loadCache skips because that file is already
						// loading.
						service.loadCache(service.pendingFileName);
						service.pendingFileName = "";
					}
				}
			} else if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				if (filename != null && filename.equals(service.currentSaveFile)) {
					service.broadcastCancelled(filename);
					service.saving = false;
					service.currentSaveFile = "";
					if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
						service.loadCache(service.pendingFileName);
						service.pendingFileName = "";
					}
				}
			} else if ("com.mivorio.dev341420.app397943.AudioCacheSaver.broadcast.ERROR".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				if (filename != null && filename.equals(service.currentSaveFile)) {
					service.broadcastError();
					service.saving = false;
					service.currentSaveFile = "";
					if (service.pendingFileName != null && service.pendingFileName.length() > 0) {
						service.loadCache(service.pendingFileName);
						service.pendingFileName = "";
					}
				}
			}
		}
	}

	public static class AudioCacheLoaderReceiver extends BroadcastReceiver {
		final AudioCacheService service;
	
		public AudioCacheLoaderReceiver(AudioCacheService service) {
			this.service = service;
		}
		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.LOADED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				// Only the load now tracked is handled; a result for an earlier, superseded load
				// is ignored.
				if (filename != null && filename.equals(service.currentLoadFile)) {
					service.cacheFileName = filename;
					// The loaded map replaces the current one wholesale, so in-memory items not in
					// the file are dropped.
					service.cache = (AudioCacheMap)intent.getParcelableExtra("com.mivorio.dev341420.app397943.extra.AUDIO_CACHE");
					if (filename.equals(service.pendingFileName)) {
						service.pendingFileName = "";
					}
					// The new map gets its own ServiceCacheListener, as onCreate gives the first
					// one, before LOADED is broadcast so listeners query the new map.
					service.cache.setListener(new ServiceCacheListener(service));
					service.broadcastLoaded(filename);
					service.loading = false;
					service.currentLoadFile = "";
				}
			} else if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				// A cancelled or failed load keeps the previous map and cacheFileName and only
				// clears load tracking.
				if (filename != null && filename.equals(service.currentLoadFile)) {
					service.broadcastCancelled(filename);
					service.loading = false;
					service.currentLoadFile = "";
				}
			} else if ("com.mivorio.dev341420.app397943.AudioCacheLoader.broadcast.ERROR".equals(action)) {
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FILENAME");
				if (filename != null && filename.equals(service.currentLoadFile)) {
					service.broadcastError();
					service.loading = false;
					service.currentLoadFile = "";
				}
			}
		}
	}
}
