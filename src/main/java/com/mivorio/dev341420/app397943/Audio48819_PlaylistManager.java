/*
 * Runs playlist loading, expansion and saving on the IntentService worker thread, one queued
 * intent at a time, and reports each outcome with a broadcast. The static currentPlaylist links
 * the actions: LOAD and EXPAND replace it, while EXPAND and SAVE read it. Each step records a
 * PlaylistStatus in a private preferences file, which getStatus and the is* helpers read back from
 * other components. A CANCEL intent is handled in onStartCommand on the main thread. There it
 * raises a flag and cancels the active store or expander, which the worker thread checks after
 * each step.
 */
package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link IntentService} subclass that loads, expands and saves playlists on
 * a separate handler thread and reports the results through broadcasts.
 */
public class Audio48819_PlaylistManager extends IntentService {
	/**
	 * Holds the store of the latest load or save. It is volatile because onStartCommand and
	 * onDestroy mark it cancelled from the main thread while the worker thread is still using it.
	 */
	private volatile PlaylistStore store;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a CANCEL intent and never cleared on this instance, so every later LOAD or
	 * EXPAND handled by the same instance reports a cancelled outcome.
	 */
	private volatile boolean cancelRequested;
	/**
	 * In-memory copy of the last status set. broadcastError and PLAYLIST_NOT_LOADED read it for
	 * their STATUS extra, and onDestroy reads it to decide whether to cancel the store.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Static, so it outlives any one service instance and stays visible to callers of
	 * getCurrentPlaylist.
	 */
	private static volatile Playlist currentPlaylist;

	public Audio48819_PlaylistManager() {
		super("Audio48819_PlaylistManager");
	}

	static Playlist getCurrentPlaylist() {
		return Audio48819_PlaylistManager.currentPlaylist;
	}

	/**
	 * Returns UNKNOWN when the key is absent. Otherwise the stored name goes through Enum.valueOf,
	 * which throws IllegalArgumentException for a string that names no PlaylistStatus constant.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(
				"com.mivorio.dev341420.app397943.Audio48819.PlaylistManager",
				MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS")) {
				result = PlaylistStatus.valueOf(prefs.getString("STATUS",
						PlaylistStatus.UNKNOWN.name()));
			}
		}
		return result;
	}

	static boolean isExpanding(ContextWrapper context) {
		return getStatus(context) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	static void setCurrentPlaylist(Playlist playlist) {
		Audio48819_PlaylistManager.currentPlaylist = playlist;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// A store is left running while the status is SAVING, so destroying the service does not
		// mark an unfinished save as cancelled. A load in progress is marked cancelled.
		if (status != PlaylistStatus.SAVING && (null != store)
				&& (store.isPending() || store.isRunning())) {
			store.state = TaskState.CANCELLED;
		}
		if ((null != expander) && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.action.LOAD"
					.equals(action)) {
				// LOADING is stored before the extras are read, so a component that polls
				// isLoadingOrExpanding sees it for the whole load, including the rejection of an
				// empty filename.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent
						.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
				// Defaults to 86,400,000 ms, which is 24 hours. A value of 0 or less turns the age
				// check in loadPlaylist off.
				final long maxAgeMillis = intent
						.getLongExtra(
								"com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS",
								86400000L);
				if (filename != null && !"".equals(filename)) {
					final Playlist playlist = loadPlaylist(filename,
							maxAgeMillis);
					// This is checked after loadPlaylist returns. A cancel that arrives during the
					// load therefore suppresses the success broadcast and leaves currentPlaylist
					// unchanged.
					if (!this.cancelRequested
							&& (null == store || !store.isCancelled())
							&& (null == expander || !expander.isCancelled())) {
						if (playlist != null) {
							if (playlist != null) {
								final Intent broadcast = new Intent();
								broadcast
										.setAction("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.broadcast.PLAYLIST_LOADED");
								broadcast.addCategory(Intent.CATEGORY_DEFAULT);
								// The playlist is stored before sendBroadcast, so a receiver that
								// calls getCurrentPlaylist on delivery gets the new one.
								setCurrentPlaylist(playlist);
								broadcast
										.putExtra(
												"com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME",
												filename);
								sendBroadcast(broadcast);
							}
						} else {
							// A null result with no cancellation means loadPlaylist set STALE,
							// NOT_FOUND or ERROR_LOADING, and that name travels in the STATUS
							// extra.
							final Intent broadcast = new Intent();
							broadcast
									.setAction("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							broadcast
									.putExtra(
											"com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS",
											status.name());
							broadcast
									.putExtra(
											"com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME",
											filename);
							sendBroadcast(broadcast);
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if ("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.action.EXPAND"
					.equals(action)) {
				// Expansion starts from whatever currentPlaylist holds, normally the result of an
				// earlier LOAD or EXPAND.
				setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = null;
				Playlist oldPlaylist = getCurrentPlaylist();
				if (null != oldPlaylist) {
					String oldPlaylistId = oldPlaylist.getId();
					// If an id extra is missing, the resource id falls back to 0, which names no
					// array, and the expansion fails.
					final int filesResId = intent.getIntExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID",
							0);
					final int titlesResId = intent.getIntExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID",
							0);
					final int descriptionsResId = intent.getIntExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
							0);
					final int trackTypesResId = intent.getIntExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID",
							0);
					final String filename = intent
							.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
					// A missing filename also passes this test. With SAVE_AFTER_EXPANDING set,
					// savePlaylist then receives null and reports ERROR_SAVING after the EXPANDED
					// broadcast.
					boolean doSave = !"".equals(filename);
					if (doSave) {
						doSave = intent
								.getBooleanExtra(
										"com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
										false);
					}
					// An earlier CANCEL makes this return before any resources are read, and no
					// expander is built.
					if (cancelRequested) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, oldPlaylist.getId());
						return;
					} else {
						if (null != oldPlaylist) {
							final Resources resources = getResources();
							// All four resource ids must be non-zero. If any is 0, playlist stays
							// null and the request ends as ERROR_EXPANDING.
							if (resources != null && filesResId != 0 && titlesResId != 0
									&& descriptionsResId != 0 && trackTypesResId != 0) {
								expander = new PlaylistExpander(
										oldPlaylist.getId(), oldPlaylist.getTitle());
								if (expander != null) {
									final String files[] = resources
											.getStringArray(filesResId);
									final String titles[] = resources
											.getStringArray(titlesResId);
									final String descriptions[] = resources
											.getStringArray(descriptionsResId);
									final String trackTypes[] = resources
											.getStringArray(trackTypesResId);
									// The builder starts from the old playlist's tracks, repeat
									// mode, play order and current index, then takes the four
									// resource arrays through addTracks before build.
									playlist = expander
											.setTracks(oldPlaylist.getTracks())
											.setRepeatMode(oldPlaylist
													.getRepeatMode())
											.setPlayOrder(oldPlaylist
													.getPlayOrder())
											.setCurrentIndex(oldPlaylist
													.getCurrentIndex())
											.addTracks(files,
													titles,
													descriptions,
													trackTypes).build();
								}
							}
						}
					}
					// Cancellation wins over success. A playlist built just as onStartCommand
					// cancelled the expander is dropped, and currentPlaylist keeps the old one.
					if (this.expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, oldPlaylistId);
					} else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						if (playlist != null) {
							final Intent broadcast = new Intent();
							broadcast
									.setAction("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(playlist);
							broadcast
									.putExtra(
											"com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID",
											playlist.getId());
							sendBroadcast(broadcast);
						}
						// Saving runs only after the EXPANDED broadcast. The status then moves
						// EXPANDED, SAVING, SAVED, or ERROR_SAVING if the save fails.
						if (doSave) {
							savePlaylist(playlist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, oldPlaylistId);
					}
				} else {
					// With no current playlist there is nothing to expand, so the error broadcast
					// carries neither a filename nor an id.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if ("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.action.SAVE"
					.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				final String filename = intent
						.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
				// Saves the shared current playlist. If none exists, or the filename is null or
				// empty, savePlaylist broadcasts ERROR_SAVING.
				savePlaylist(getCurrentPlaylist(), filename);
			} else if ("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.action.CANCEL"
					.equals(action)) {
				// cancellation is handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			if ("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.action.CANCEL"
					.equals(intent.getAction())) {
				// onStartCommand runs on the main thread before the intent is queued. The flag and
				// the cancel calls therefore reach the work now running on the worker thread
				// instead of waiting behind it.
				this.cancelRequested = true;
				if (null != this.store) {
					this.store.state = TaskState.CANCELLED;
				}
				if (null != this.expander) {
					this.expander.cancel();
				}
				stopSelf();
			}
		}
		// The CANCEL intent is still passed on and queued. onHandleIntent ignores it when its turn
		// comes.
		return super.onStartCommand(intent, flags, startId);
	}

	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist result = null;
		this.store = new PlaylistStore();
		if (null != store) {
			try {
				// The time is taken before load, so the time spent loading does not count toward
				// the age.
				final long currentTime = System.currentTimeMillis();
				store.load(this, filename);
				if (!this.store.isCancelled() && !this.store.hasFailed()) {
					// For example, maxAgeMillis 86,400,000 and a timestamp 1,000 ms before
					// currentTime give age 1,000, so the result is FRESH. A timestamp later than
					// currentTime gives a negative age, which is STALE unless the maximum is 0 or
					// less.
					final long age = currentTime - this.store.timestamp;
					// a non-positive maximum age accepts any stored playlist
					if (maxAgeMillis <= 0L || (age >= 0L && age <= maxAgeMillis)) {
						result = this.store
								.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				} else if (this.store.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to be reported as NOT_FOUND and not as ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		if (null != playlist) {
			if (null != filename && !"".equals(filename)) {
				setStatus(PlaylistStatus.SAVING);
				// A new store wraps the playlist being saved. It replaces the field, so a later
				// cancel or onDestroy acts on this save.
				store = new PlaylistStore(playlist);
				if (null == store) {
					return;
				}
				try {
					store.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					final Intent broadcast = new Intent();
					broadcast
							.setAction("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.broadcast.PLAYLIST_SAVED");
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					broadcast
							.putExtra(
									"com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME",
									filename);
					sendBroadcast(broadcast);
					// Returning here skips the shared failure path below. That path is reached by
					// a null playlist, an empty filename or an IOException.
					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	// The status is also persisted so other components can query it via getStatus.
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		final SharedPreferences prefs = getSharedPreferences(
				"com.mivorio.dev341420.app397943.Audio48819.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				// commit writes synchronously, so the new status can be read through getStatus as
				// soon as this method returns.
				editor.commit();
			}
		}
	}

	private void broadcastError(String filename, String playlistId) {
		final Intent broadcast = new Intent();
		broadcast
				.setAction("com.mivorio.dev341420.app397943.Audio48819.PlaylistManager.broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// Reads the status field, so callers set the failure status before calling this.
		broadcast.putExtra(
				"com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS",
				status.name());
		// Only the identifiers that are non-null are attached. A receiver must check for each
		// extra.
		if (filename != null) {
			broadcast
					.putExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME",
							filename);
		}
		if (playlistId != null) {
			broadcast
					.putExtra(
							"com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID",
							playlistId);
		}
		sendBroadcast(broadcast);
	}
}
