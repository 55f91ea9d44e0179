package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves playlists, reporting
 * its progress through broadcasts and a persisted status.
 */

public class Audio48851_PlaylistManager extends IntentService {
	
	// Set from onStartCommand and read on the worker thread while an intent is being handled.
	private volatile boolean cancelled;

	/**
	 * Written on the worker thread and read by onDestroy on the main thread, so volatile keeps
	 * both sides seeing the latest value.
	 */
	private volatile PlaylistExpander expander;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Replaced by every load and save, so onDestroy and onStartCommand only ever see the most
	 * recent store.
	 */
	private volatile PlaylistStore storage;

	
	/** The current playlist */
	private static volatile Playlist currentPlaylist;

	/**
	 * Gets the {@code Playlist} that has been currently loaded or expanded.
	 * 
	 * @return may be null
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	/**
	 * Attempts to load the named playlist file from internal storage.
	 * 
	 * @param filename
	 *            name of file under private storage
	 * @param maxAgeMilliSecs
	 *            the playlist will not be loaded if it is older than this,
	 *            forcing its regeneration
	 * @return {@code null} if the corresponding file could not be found, is
	 *         stale or could not be loaded, otherwise a new <code>Playlist</code>
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
		// Stays null on every path except a fresh, successfully read file.
		Playlist playlist = null;
		storage = new PlaylistStore();
		if (storage != null) {
			try {
				// Prepare to check actual playlist file age against max age in
				// the next bit of logic
				long now = System.currentTimeMillis();
				
				// Load the named file
				storage.load(this, filename);
				
				// Skip the playlist if loading was cancelled or failed
				if (!(storage.isCancelled() || storage.hasFailed())) {
					// A negative age means the stored timestamp is later than now; it fails the
					// range check below and is treated as stale.
					long age = now - storage.timestamp;
					// Only load playlists that haven't expired or otherwise
					// failed the max age check (if it is positive)
					if (maxAgeMilliSecs <= 0L || (age >= 0L && age <= maxAgeMilliSecs)) {
						playlist = storage.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				} else if (storage.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
				
			} catch(FileNotFoundException fnfe) {
				// A missing file is reported as NOT_FOUND rather than as a loading error.
				setStatus(PlaylistStatus.NOT_FOUND);
			
			} catch (IOException ioe) {
				ioe.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		return playlist;
	}

	/**
	 * Gets current status of this PlaylistManager.
	 * 
	 * <p>PlaylistStatus is an <b>indicative</b> rather than definitive overview of its
	 * current state; this information is obtained in a potentially non-atomic fashion
	 * and is really only intended for application components that only require an
	 * indication of a PlaylistManager's status.
	 * 
	 * @param caller {@link Activity} or {@link Service} that wishes to know the current state of the PlaylistManager
	 * @return The current state of PlaylistManager
	 */
	static PlaylistStatus getStatus(ContextWrapper caller) {
		PlaylistStatus currentStatus = PlaylistStatus.UNKNOWN;
		
		// This name must match the one in setStatus, or readers will always get UNKNOWN.
		SharedPreferences prefs = caller.getSharedPreferences("com.mivorio.dev341420.app397943.Audio48851.PlaylistManager", MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS")) {
			// valueOf throws IllegalArgumentException if the stored text is not the name of a
			// PlaylistStatus constant.
			currentStatus = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}

		return currentStatus;
	}

	/**
	 * Sets the {@code Playlist} that has been currently loaded or expanded.
	 * 	 
	 * @param currentPlaylist
	 *            the playlist to keep as current
	 */
	static void setCurrentPlaylist(Playlist currentPlaylist) {
		// Static and unsynchronized, so it is shared by every caller in the process.
		Audio48851_PlaylistManager.currentPlaylist = currentPlaylist;
	}

	/**
	 * Attempts to save the provided {@link Playlist} to permanent storage using
	 * the given <code>filename</code>.
	 * 
	 * @param playlist
	 *            playlist to be saved
	 * @param filename
	 *            non-null and non-empty name of file (under private storage) to
	 *            use for the playlist
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		// A null playlist or a null or empty filename skips straight to ERROR_SAVING below.
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			
			storage = new PlaylistStore(playlist);
			if (storage == null) {
				return;
			}
			try {
				storage.save(this, filename);
				
				// Status is SAVED before the broadcast goes out, so a receiver that calls
				// getStatus sees the final state.
				setStatus(PlaylistStatus.SAVED);
				
				Intent intent = new Intent();
				intent.setAction(Audio48851_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(Audio48851_PlaylistManager.EXTRA_FILENAME, filename);
				sendBroadcast(intent);
				
				// If we got this far, there were no errors
				return;
				
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		
		// Reached only on rejected arguments or an IOException; a successful save returns above.
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);			
	}
	
	private void setStatus(PlaylistStatus newStatus) {
		// The field is what broadcastError reports, so callers set the status before broadcasting
		// an error.
		status = newStatus;
		SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.Audio48851.PlaylistManager", MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", newStatus.name());
				// commit writes synchronously, so getStatus in another component sees the new
				// value as soon as this returns.
				editor.commit();
			}
		}
	}
	
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(Audio48851_PlaylistManager.BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Carries the status most recently set, so the order of setStatus before this call
		// matters.
		intent.putExtra(Audio48851_PlaylistManager.EXTRA_STATUS, status.name());
		if (filename != null) {
			intent.putExtra(Audio48851_PlaylistManager.EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intent.putExtra(Audio48851_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(intent);		
	}
	
	
	/**
	 * Convenience method to determine if given {@code PlaylistManager} is currently expanding
	 * any playlist file.
	 * 
	 * @param caller Context that wishes to know whether or not its the {@code PlaylistManager}
	 *        is currently expanding any 
	 * @return true if the specified {@code PlaylistManager} is currently expanding any 
	 *         playlist file, otherwise false
	 */
	static boolean isExpanding(ContextWrapper caller) {
		// Reads the persisted status, which can still say EXPANDING after the service has stopped
		// mid-task.
		return (getStatus(caller) == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Convenience method to determine if given {@code PlaylistManager} is currently loading or expanding
	 * any playlist file.
	 * 
	 * @param caller {@link Activity} or {@link Service} that wishes to know whether or not the
	 *        {@code PlaylistManager} is currently loading or expanding any 
	 * @return true if the specified {@code PlaylistManager} is currently loading or expanding any 
	 *         playlist file, otherwise false
	 */
	static boolean isLoadingOrExpanding(ContextWrapper caller) {
		PlaylistStatus status = getStatus(caller);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Convenience method to determine if given {@code PlaylistManager} is currently saving or expanding 
	 * a playlist.
	 * 
	 * @param caller {@link Activity} or {@link Service} that wishes to know whether or not the
	 *        {@code PlaylistManager} is currently saving or expanding 
	 * @return true if the specified {@code PlaylistManager} is currently saving or expanding 
	 *         any playlist, otherwise false
	 */
	static boolean isSavingOrExpanding(ContextWrapper caller) {
		PlaylistStatus status = getStatus(caller);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}

	
	/**
	 * Names the worker thread after this service.
	 */
	public Audio48851_PlaylistManager() {
		super("Audio48851_PlaylistManager");
	}

	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
	@Override
	public void onDestroy() {
		// Saving cannot be cancelled, so only cancel the loader when not saving
		if (status != PlaylistStatus.SAVING) {
			// Cancel the loader
			if (storage != null && (storage.isPending() || storage.isRunning())) {
				// Only the task state is flipped; the worker thread finds it through isCancelled.
				storage.state = TaskState.CANCELLED;
			}
		}

		// Cancel the expander
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			// Expanding is cancelled regardless of status.
			expander.cancel();
		}
		
		super.onDestroy();
	}

	
	// The intent may be null if the service has been restarted.
	@Override
	protected void onHandleIntent(Intent intent) {
		boolean saveAfterExpanding = false;

		if (intent != null) {
			final String action = intent.getAction();

			if (Audio48851_PlaylistManager.ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(Audio48851_PlaylistManager.EXTRA_FILENAME);
				// Without the extra, a cached playlist older than one day is not used.
				final long maxAgeMilliSecs = intent.getLongExtra(Audio48851_PlaylistManager.EXTRA_MAX_AGE_MILLIS, Audio48851_PlaylistManager.ONE_DAY_IN_MILLISECS);

				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);

				} else {

					Playlist playlist = loadPlaylist(filename, maxAgeMilliSecs);

					// Check whether we're cancelled
					if (cancelled || (storage != null && storage.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					
					} else if (playlist == null) {
						Intent failIntent = new Intent();
						failIntent.setAction(Audio48851_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
						failIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Carries FRESH, STALE, NOT_FOUND or ERROR_LOADING as left by
						// loadPlaylist.
						failIntent.putExtra(Audio48851_PlaylistManager.EXTRA_STATUS, status.name());
						failIntent.putExtra(Audio48851_PlaylistManager.EXTRA_FILENAME, filename);
						sendBroadcast(failIntent);
						
					} else {
						// Broadcast that we managed to load the playlist
						if (playlist != null) {
							Intent loadedIntent = new Intent();
							loadedIntent.setAction(Audio48851_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
							loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Stored before the broadcast so receivers can read it through
							// getCurrentPlaylist.
							setCurrentPlaylist(playlist);
							loadedIntent.putExtra(Audio48851_PlaylistManager.EXTRA_FILENAME, filename);
							sendBroadcast(loadedIntent);
						}
					}
				}
				
			} else if (Audio48851_PlaylistManager.ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				
				Playlist unexpanded = getCurrentPlaylist();
				if (unexpanded != null) {
					String unexpandedPlaylistId = unexpanded.getId();
					
					// The resource ids default to 0 when the extras are missing; 0 names no array,
					// so the expansion then fails.
					int filesResId = intent.getIntExtra(Audio48851_PlaylistManager.EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(Audio48851_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
					int descsResId = intent.getIntExtra(Audio48851_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, 0);
					int typesResId = intent.getIntExtra(Audio48851_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, 0);
					
					String filename = intent.getStringExtra(Audio48851_PlaylistManager.EXTRA_FILENAME);
					// A null filename passes this check; saving is then requested, and
					// savePlaylist rejects it with ERROR_SAVING.
					if (!"".equals(filename)) {
						saveAfterExpanding = intent.getBooleanExtra(Audio48851_PlaylistManager.EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					
					Playlist expandedPlaylist = null;

					// If we're cancelled at this point then we don't want to start
					// expanding
					if (cancelled) {
						// The cancelled flag is never reset, so once set, every later expand on
						// this instance ends here.
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, unexpanded.getId());
						return;
					
					} else if (unexpanded != null) {
						Resources resources = getResources();
						if (resources != null && filesResId != 0 && titlesResId != 0 && descsResId != 0
								&& typesResId != 0) {
							this.expander = new PlaylistExpander(unexpanded.getId(), unexpanded.getTitle());
							if (expander != null) {
								String files[] = resources.getStringArray(filesResId);
								String titles[] = resources.getStringArray(titlesResId);
								String descs[] = resources.getStringArray(descsResId);
								String types[] = resources.getStringArray(typesResId);
	
								expandedPlaylist = expander.setDescription(unexpanded.getDescription()).setArtist(unexpanded.getArtist()).setImage(unexpanded.getImage()).setCategory(unexpanded.getCategory()).addTracks(files, titles, descs, types).build();
							}
						}
					}
					
					// Need to read it again, because we may have been cancelled while
					// expanding
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, unexpandedPlaylistId);
					
					} else if (expandedPlaylist == null) {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, unexpandedPlaylistId);
						
					} else {
						setStatus(PlaylistStatus.EXPANDED);

						if (expandedPlaylist != null) {
							Intent doneIntent = new Intent();
							doneIntent.setAction(Audio48851_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
							doneIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The expanded playlist replaces the unexpanded one as current before
							// the broadcast.
							setCurrentPlaylist(expandedPlaylist);
							doneIntent.putExtra(Audio48851_PlaylistManager.EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							sendBroadcast(doneIntent);
						}
						
						if (saveAfterExpanding) {
							// Runs only after EXPANDED has been set and broadcast.
							savePlaylist(expandedPlaylist, filename);
						}
					}
					
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);				
				}

			} else if (Audio48851_PlaylistManager.ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				// Uses whatever playlist is current at the time this intent is handled.
				savePlaylist(getCurrentPlaylist(), intent.getStringExtra(Audio48851_PlaylistManager.EXTRA_FILENAME));
			
			} else if (Audio48851_PlaylistManager.ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand
			}
		}
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (Audio48851_PlaylistManager.ACTION_CANCEL.equals(intent.getAction())) {
				// onStartCommand runs on the main thread before the intent is queued, so the
				// cancel reaches the task that is already running.
				cancelled = true;
				if (storage != null) {
					storage.state = TaskState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}

				// Still hands the intent to super afterwards, so it is queued, and onHandleIntent
				// ignores it.
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	
    /**
     * Action and broadcast names carry this class's prefix; the extras below use a shared prefix.
     */
    private static final String ACTION_LOAD = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.action.LOAD";

    private static final String ACTION_EXPAND = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.action.EXPAND";

    private static final String ACTION_SAVE = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.action.SAVE";

    private static final String ACTION_CANCEL = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.action.CANCEL";

    private static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.broadcast.PLAYLIST_SAVED";

    private static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.broadcast.PLAYLIST_LOADED";
    
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    private static final String BROADCAST_ERROR = "com.mivorio.dev341420.app397943.Audio48851.PlaylistManager.broadcast.ERROR";
 
    private static final String EXTRA_STATUS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS";

    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID";
    
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID";
    
    private static final String EXTRA_FILENAME = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME";
    
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    
    private static final String EXTRA_MAX_AGE_MILLIS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS";
    
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID";
    
	/** Default maximum playlist age */
	private static final long ONE_DAY_IN_MILLISECS = 86400000L;
}
