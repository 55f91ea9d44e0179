/*
 * Runs playlist jobs on the IntentService worker thread, one queued intent at a time. LOAD reads a
 * stored playlist and checks its age, EXPAND adds tracks from four string-array resources to the
 * current playlist, and SAVE writes the current playlist out. Every step records a PlaylistStatus
 * in a field and in this class's own private preferences file, which the static readStatus helpers
 * read. Results go out as broadcasts under this class's action prefix, and the loaded or expanded
 * playlist lives in a static field. CANCEL is intercepted on the main thread in onStartCommand,
 * which flags the worker and cancels any store or expander.
 */
package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio48906_PlaylistManager extends IntentService {
	/**
	 * In-memory copy of the last status set; broadcastError and the PLAYLIST_NOT_LOADED broadcast
	 * read it, so callers must set the status before sending those.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Static, so it outlives this service instance and is readable through getCurrentPlaylist;
	 * LOAD and a successful EXPAND replace it, while EXPAND and SAVE read it.
	 */
	private static volatile Playlist currentPlaylist;
	/**
	 * Last store made by the worker; volatile since onStartCommand and onDestroy cancel it from
	 * the main thread while the worker may use it.
	 */
	private volatile PlaylistStore   store;
	/**
	 * Last expander made by EXPAND; it stays assigned afterwards, so a later LOAD still sees
	 * whether it was cancelled.
	 */
	private volatile PlaylistExpander        expander;
	/**
	 * Only onStartCommand sets it and nothing here clears it, so after a CANCEL each later LOAD or
	 * EXPAND in this instance ends as cancelled.
	 */
	private volatile boolean         cancelled;

	public Audio48906_PlaylistManager() {
		super("Audio48906_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Yields a playlist only when the store loads without cancel or failure and is young enough;
	 * otherwise null, after setting NOT_FOUND, STALE or ERROR_LOADING, or with no status change
	 * when the store was cancelled.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeInMilliseconds) {
		Playlist playlist = null;
		store = new PlaylistStore();
		if (store != null) {
			try {
				// Read before loading, so the time spent reading the file is not counted in the
				// age.
				final long now       = System.currentTimeMillis();
				             store.load(this, filename);
				// On cancel no status is set here and the caller reports CANCELLED_LOADING; a
				// failure without throwing is ERROR_LOADING.
				if (!store.isCancelled() && !store.hasFailed()) {
					// Example: with a max age of 86400000 ms, a timestamp 90000000 ms old is over
					// the limit and gives STALE; a timestamp ahead of now gives a negative age and
					// is STALE too.
					final long ageInMs = now - store.timestamp;
					if (maxAgeInMilliseconds > 0 &&  // a non-positive max-age disables the staleness check
						(ageInMs < 0 || ageInMs > maxAgeInMilliseconds)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = store.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				} else if (store.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException noSuchFile) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException noLoad) {
				noLoad.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/**
	 * Reads what setStatus persisted, so any component can poll without a running service; UNKNOWN
	 * when nothing is stored. An unknown stored name makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS")) {
			status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * On success broadcasts PLAYLIST_SAVED; a null playlist, a null or empty name, or an
	 * IOException ends in ERROR_SAVING plus an error broadcast with the filename.
	 */
	private void savePlaylist(Playlist playlist, String dstFilename) {
		if (playlist != null && dstFilename != null && !"".equals(dstFilename)) {
			setStatus(PlaylistStatus.SAVING);
			// Stored in the field so onDestroy can find it; with the status at SAVING, onDestroy
			// lets it finish.
			store = new PlaylistStore(playlist);
			if (store == null) {
				return;
			}
			try {
				store.save(this, dstFilename);
				setStatus(PlaylistStatus.SAVED);
				Intent playlistIntent = new Intent();
				playlistIntent.setAction("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.broadcast.PLAYLIST_SAVED");
				playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
				playlistIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", dstFilename);
				sendBroadcast(playlistIntent);
				return;
			} catch (IOException notSaved) {
				notSaved.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(dstFilename, null);
	}

	/**
	 * commit is synchronous, so readStatus sees the new value as soon as this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			if (prefsEditor != null) {
				prefsEditor.putString("STATUS", status.name());
				prefsEditor.commit();
			}
		}
	}

	/**
	 * Uses the current status as the error reason, so the failure status is set first; filename
	 * and playlist id are attached only when non-null.
	 */
	private void broadcastError(String filename, String playlistID) {
		Intent errorIntent = new Intent();
		errorIntent.setAction ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.broadcast.ERROR");
		errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
		errorIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) {
			errorIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistID != null) {
			errorIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", playlistID);
		}
		sendBroadcast(errorIntent);
	}

	static boolean isExpanding(ContextWrapper context) {
		return (readStatus(context) == PlaylistStatus.EXPANDING);
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		final PlaylistStatus s = readStatus(context);
		return (s == PlaylistStatus.LOADING || s == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		final PlaylistStatus s = readStatus(context);
		return (s == PlaylistStatus.SAVING || s == PlaylistStatus.EXPANDING);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * A store is left running while saving so the write can complete; any pending or running
	 * expander is cancelled.
	 */
	@Override
	public void onDestroy() {
		if (status != PlaylistStatus.SAVING && store != null && (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Worker-thread handler; intents run one after another in arrival order, so jobs in this
	 * service never overlap.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
				// 86400000 ms is 24 hours; passing 0 or a negative value disables the staleness
				// check.
				final long millisecsUntilStale = intent.getLongExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", 
			                                                      86400000L);
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist playlist = loadPlaylist(filename, millisecsUntilStale);
					// A cancelled expander from an earlier EXPAND in this instance also turns this
					// load into CANCELLED_LOADING.
					if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else {
						if (playlist != null) {
							if (playlist != null) {
								Intent playlistIntent = new Intent();
								playlistIntent.setAction("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.broadcast.PLAYLIST_LOADED");
								playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
								currentPlaylist = playlist;
								playlistIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
								sendBroadcast(playlistIntent);
							}
						} else {
							// Null result without cancel: the status extra distinguishes a
							// missing, stale or unreadable file.
							Intent playlistIntent = new Intent();
							playlistIntent.setAction("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
							playlistIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
							playlistIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(playlistIntent);
						}
					}
				}
			} else if ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Taken once, so a concurrent setCurrentPlaylist cannot change the base
				// mid-expansion.
				final Playlist originalPlaylist = currentPlaylist;
				final Playlist playlistToSend;
				if (originalPlaylist != null) {
					final String plID = originalPlaylist.getId();
					// A resource id of 0 is never valid, so if any of these extras is missing the
					// expansion is not tried and ends in ERROR_EXPANDING.
					final int filesResID        = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID",         0);
					final int titlesResID       = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID",        0);
					final int descriptionsResID = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID",  0);
					final int trackTypesResID   = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID",  0);
					final String filename       = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
					// For a null filename "".equals(null) is false, so saving is still attempted
					// and savePlaylist answers ERROR_SAVING after EXPANDED was broadcast.
					final boolean shouldSave = !"".equals(filename) && intent.getBooleanExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					// Only checked before building; a cancel during the build is handled by the
					// isCancelled test after it.
					if (cancelled) {
						playlistToSend = null;
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, originalPlaylist.getId());
						return;
					} else {
						Playlist expandedPlaylist = null;
						if (originalPlaylist != null) {
							Resources resources = getResources();
							if(resources != null && filesResID != 0 && titlesResID != 0
									&& descriptionsResID != 0 && trackTypesResID != 0){
								expander = new PlaylistExpander(originalPlaylist.getId(),
								                                originalPlaylist.getTitle());
								if(expander != null){
									String[] files        = resources.getStringArray(filesResID);
									String[] titles       = resources.getStringArray(titlesResID);
									String[] descriptions = resources.getStringArray(descriptionsResID);
									String[] trackTypes   = resources.getStringArray(trackTypesResID);
									// Attributes and tracks come from the original, then the
									// resource tracks are appended; the array lengths are not
									// compared here.
									expandedPlaylist = expander
										.setAttributes(originalPlaylist.getAttributes())
										.setTracks(originalPlaylist.getTracks())
										   .addTracks(files, titles, descriptions, trackTypes)
										.build();
								}
							}
						}
						playlistToSend = expandedPlaylist;
					}
					// A cancel during the build takes priority over a built result, so a cancelled
					// expansion is not published.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, plID);
					} else if (playlistToSend != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (playlistToSend != null) {
							Intent playlistIntent = new Intent();
							playlistIntent.setAction("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Set before the optional save, so a failed save still leaves the
							// expanded playlist current.
							currentPlaylist = playlistToSend;
							playlistIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", playlistToSend.getId());
							sendBroadcast(playlistIntent);
						}
						if (shouldSave) {
							savePlaylist(playlistToSend, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, plID);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.action.SAVE".equals(action)) {
				// Saves the current playlist; if there is none, savePlaylist reports ERROR_SAVING
				// with the given filename.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(currentPlaylist, intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME"));
			} else if ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.action.CANCEL".equals(action)) {
				// cancelling is handled in onStartCommand
			}
		}
	}

	/**
	 * Main-thread entry that runs before queueing, so CANCEL acts while the worker is busy; the
	 * intent is still queued and reaches onHandleIntent, which ignores it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.Audio48906.PlaylistManager.action.CANCEL".equals(action)) {
				cancelled = true; // don't process any data from this intent now
				// cancel any ongoing work
				if (store != null) {
					store.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				// Once the service stops, onDestroy cancels any still-active expander again, and
				// the store unless the status is SAVING.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
