package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>Provides functions for loading, expanding, and saving playlists.</p>
 * <p>To load a playlist, send the PlaylistManager an intent with the name of
 * the file to load:</p>
 * <pre>
 * 	Intent intent = new Intent(context, Audio48856_PlaylistManager.class);
 * 	intent.setAction(Audio48856_PlaylistManager.ACTION_LOAD);
 * 	intent.putExtra(Audio48856_PlaylistManager.EXTRA_FILENAME, "playlist.xml");
 * 	context.startService(intent);
 * </pre>
 * <p>When the playlist is loaded, the PlaylistManager sends a
 * PLAYLIST_LOADED broadcast to any BroadcastReceiver that
 * listened for the PLAYLIST_LOADED action.</p>
 * 
 * <p>If the PlaylistManager can't load the playlist, it sends a
 * PLAYLIST_NOT_LOADED broadcast.</p>
 * 
 * <p>Classes in this package can use the static function getCurrentPlaylist
 * to retrieve the loaded playlist at any time:</p>
 * <pre>
 * Playlist playlist = Audio48856_PlaylistManager.getCurrentPlaylist();
 * </pre>
 *
 */
public class Audio48856_PlaylistManager extends IntentService {
	
	/* *******************************************************************************************
	 * Constants
	 */

	/**
	 * Broadcast actions.
	 */
	public static final String
		ACTION_PLAYLIST_LOADED = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.broadcast.PLAYLIST_LOADED",
		ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED",
		ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.broadcast.PLAYLIST_EXPANDED",
		ACTION_PLAYLIST_SAVED = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.broadcast.PLAYLIST_SAVED",
		ACTION_ERROR = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.broadcast.ERROR";
	
	/**
	 * PlaylistManager actions.
	 */
	public static final String
		ACTION_LOAD = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.action.LOAD",
		ACTION_CANCEL = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.action.CANCEL",
		ACTION_EXPAND = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.action.EXPAND",
		ACTION_SAVE = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager.action.SAVE";
	
	/*
	 * Playlist properties to configure for the Intent when loading:
	 * 
	 * 	EXTRA_FILENAME
	 * 	EXTRA_MAX_AGE_MILLISECS
	 * 
	 * Properties to configure for the Intent when expanding:
	 * 
	 * 	EXTRA_FILENAME
	 * 	EXTRA_FILES_RES_ID
	 * 	EXTRA_TITLES_RES_ID
	 * 	EXTRA_DESCRIPTIONS_RES_ID
	 * 	EXTRA_TRACK_TYPES_RES_ID
	 * 	EXTRA_SAVE_AFTER_EXPANDING
	 * 
	 * Properties either configured for the Intent or included in
	 * a broadcast Intent when loaded or not loaded:
	 * 
	 * 	EXTRA_FILENAME
	 * 	EXTRA_STATUS
	 * 
	 * Properties included in a broadcast Intent
	 * when expanded:
	 * 
	 * 	EXTRA_PLAYLIST_ID
	 * 
	 * Properties included in a broadcast Intent
	 * when saved:
	 * 
	 * 	EXTRA_FILENAME
	 */
	
	/**
	 * Identifiers for storing playlist properties in Intents.
	 */
	public static final String
		EXTRA_FILENAME = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME",
		EXTRA_PLAYLIST_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID",
		EXTRA_STATUS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS",
		EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS";
	
	/**
	 * Files, titles, descriptions and track types are read as string-array resource ids when
	 * expanding; a missing extra leaves id 0, which is not a valid resource, so the lookup on the
	 * worker thread throws.
	 */
	public static final String
		EXTRA_FILES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID",
		EXTRA_TITLES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID",
		EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
		EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID",
		EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	/**
	 * SharedPreferences identifiers.
	 */
	private static final String
		PREFERENCES_MANAGER = "com.mivorio.dev341420.app397943.Audio48856.PlaylistManager",
		PREFERENCE_STATUS = "STATUS";
	
	/**
	 * Default maximum age of a cached playlist in milliseconds.
	 * 
	 * Cached playlists older than this value are considered stale.
	 * 
	 * The default value is 24 hours.
	 */
	public static final long DEFAULT_MAX_AGE_MILLISECS = 24*60*60*1000;
	
	
	
	/* *******************************************************************************************
	 * Variables
	 */
	
	/** The Playlist that is associated with this service. */
	private static volatile Playlist currentPlaylist;
	/** The playlist object this service uses to retrieve a cached playlist file. */
	private volatile PlaylistStore
	playlistFile;
		/** The playlist object this service uses to expand a playlist. */
	private volatile PlaylistExpander
	playlistExpander;
	
	/** If the manager has been cancelled, no activity after this point is allowed. */
	private volatile boolean
	cancelled = false;
	
	/** Status of the PlaylistManager. */
	private volatile PlaylistStatus
	status = PlaylistStatus.UNKNOWN;
	
	
	/**
	 * This is static, so it is shared by every instance of the service, and it stays set after the
	 * service is destroyed.
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	
	
	
	/* *******************************************************************************************
	 * Methods
	 */
	

	/**
	 * Constructor. Names the worker thread of the service.
	 */
	public Audio48856_PlaylistManager() {
		// The name is used for the single worker thread; intents are handled one at a time, in
		// arrival order.
		super("Audio48856_PlaylistManager");
	}
	
	/**
	 * Sets the current playlist.
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		Audio48856_PlaylistManager.currentPlaylist = playlist;
	}
	
	/**
	 * Loads a playlist from the file specified.
	 * @param playlistFilename
	 * @param cacheMaxAge Maximum age of the cached file; zero or less accepts any age.
	 */
	private Playlist loadPlaylist(String playlistFilename, long cacheMaxAge) {
		Playlist loadedPlaylist = null;
		
		// A fresh store is created for each load, so onStartCommand and onDestroy cancel only the
		// operation now running.
		this.playlistFile = new PlaylistStore();
		if( this.playlistFile == null ) return null;
		
		try {
			// The time is taken before loading, so the time spent reading the file does not count
			// toward its age.
			long timeOfLoading = System.currentTimeMillis();
			this.playlistFile.load(this, playlistFilename);
			
			if( !this.playlistFile.isCancelled() &&
				!this.playlistFile.hasFailed()) {

				// Example: timestamp 1,000, load started at 5,000, max age 3,000 gives age 4,000,
				// so the playlist is stale. A timestamp later than the load time gives a negative
				// age, which is also stale unless max age is zero or less.
				long cacheAge = timeOfLoading - this.playlistFile.timestamp;
				if( cacheMaxAge <= 0 || ( cacheAge >= 0 && cacheAge <= cacheMaxAge )) {
					loadedPlaylist = this.playlistFile.toPlaylist(this);
					setStatus(PlaylistStatus.FRESH); // Loaded and ready to use.
				} else {
					// A stale playlist is not returned, so the caller sends PLAYLIST_NOT_LOADED
					// with status STALE.
					setStatus(PlaylistStatus.STALE); // Loaded, but stale.
				}
			} else if( this.playlistFile.hasFailed()) {
				setStatus(PlaylistStatus.ERROR_LOADING); // Failed without throwing.
			}
		} catch (FileNotFoundException e) {
			setStatus(PlaylistStatus.NOT_FOUND); // No cached file.
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}
		
		return loadedPlaylist;
	}
	
	
	/**
	 * Function for obtaining the status set
	 * for the PlaylistManager using the method
	 * setStatus(PlaylistStatus).
	 * 
	 * Status is stored in a SharedPreferences
	 * object.
	 * 
	 * @return The stored status, or UNKNOWN if none is stored.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		// Status is read from preferences rather than an instance field, so static callers see the
		// last status written by any instance.
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_MANAGER, Context.MODE_PRIVATE);
		if( prefs != null ) {
			if( prefs.contains(PREFERENCE_STATUS) ) {
				String preferenceStatus = prefs.getString(
					PREFERENCE_STATUS,
					PlaylistStatus.UNKNOWN.name());
				// The stored text must match a PlaylistStatus constant name; valueOf throws for
				// any other value, for example after a constant is renamed.
				status = PlaylistStatus.valueOf(preferenceStatus);
			}
		}
		
		return status;
	}
	
	
	/**
	 * Function for storing status for
	 * the PlaylistManager.
	 * 
	 * @param status The status to set.
	 * 
	 * Status is stored in a SharedPreferences
	 * object.
	 */
	private void setStatus(PlaylistStatus status) {
		
		// Cache the status in the object.
		this.status = status;

		// Store in preferences.
		SharedPreferences prefs = this.getSharedPreferences(PREFERENCES_MANAGER, Context.MODE_PRIVATE);
		if( prefs != null ) {
			SharedPreferences.Editor editor = prefs.edit();
			if( editor != null ) {
				editor.putString(PREFERENCE_STATUS, status.name());
				// commit writes synchronously, so the status is on disk before the following
				// broadcast goes out.
				editor.commit();
			}
		}
	}
	
	
	
	
	/**
	 * Broadcasts an error occurred.
	 * @param playlistFilename Optional.
	 * @param playlistId Id of the playlist, if one was bound to the manager. Optional.
	 */
	private void broadcastError(String playlistFilename, String playlistId) {

		// Include the current status.
		Intent i = new Intent();
		i.setAction(ACTION_ERROR);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		// This sends whatever status was set last, so callers set the error status before calling
		// this method.
		i.putExtra(
			Audio48856_PlaylistManager.EXTRA_STATUS,
			this.status.name());
		if( playlistFilename != null ) {
			i.putExtra(
				Audio48856_PlaylistManager.EXTRA_FILENAME,
				playlistFilename);
		}
		if( playlistId != null ) {
			i.putExtra(
				Audio48856_PlaylistManager.EXTRA_PLAYLIST_ID,
				playlistId);
		}
		
		sendBroadcast(i);
	}
	
	
	/**
	 * Returns true if the PlaylistManager is
	 * expanding a playlist.
	 */
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus thisStatus = getStatus(context);
		if( thisStatus == PlaylistStatus.EXPANDING ) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the PlaylistManager is
	 * loading or expanding a playlist.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus thisStatus = getStatus(context);
		if( thisStatus == PlaylistStatus.LOADING ||
			thisStatus == PlaylistStatus.EXPANDING ) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/**
	 * Returns true if the PlaylistManager is
	 * saving or expanding a playlist.
	 */
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus thisStatus = getStatus(context);
		if( thisStatus == PlaylistStatus.SAVING ||
			thisStatus == PlaylistStatus.EXPANDING ) {
			return true;
		} else {
			return false;
		}
	}
	
	

	
	

	/*
	 * (non-Javadoc)
	 * @see android.app.IntentService#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.IntentService#onDestroy()
	 */
	@Override
	public void onDestroy() {
		
		// Don't stop any in-progress file saving to
		// disk early.
		if( this.status != PlaylistStatus.SAVING ) {
			// This is skipped while SAVING so a save in progress is not abandoned with a partly
			// written file.
			if( this.playlistFile != null &&
				( this.playlistFile.isPending() ||		// Not started yet.
				  this.playlistFile.isRunning())) {		// Loading or saving.
				this.playlistFile.state = TaskState.CANCELLED;
			}
		}
		
		// Cancel the playlist expander.
		if( this.playlistExpander != null &&
			( this.playlistExpander.isPending() ||
				this.playlistExpander.isRunning())) {
			// The expander is only cancelled if it has not finished, so a completed result is left
			// intact.
			this.playlistExpander.cancel();
		}
		
		super.onDestroy();
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * Actions: see extras for details.
	 * 
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// This runs on the worker thread; a cancel arriving meanwhile is seen through the volatile
		// fields.
		if( intent != null ) {
			String action = intent.getAction();
			
			
			if( ACTION_LOAD.equals(action)) {
				
				// Status becomes LOADING before the filename is checked, so a bad request still
				// passes through LOADING before ending in ERROR_LOADING.
				Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.LOADING);
				
				// Get the parameters.
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				long cacheMaxAge = intent.getLongExtra(Audio48856_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
				
				if( filename != null && !"".equals(filename)) {
					// Load the playlist.
					Playlist loadedPlaylist = loadPlaylist(filename, cacheMaxAge);
					
					// Cancellation is checked first, so a cancel takes precedence even when a
					// playlist was loaded.
					if( Audio48856_PlaylistManager.this.cancelled || // Cancelled.
						( this.playlistFile != null && this.playlistFile.isCancelled()) || // Cancelled while parsing file.
						( this.playlistExpander != null && this.playlistExpander.isCancelled())) { // Cancelled while expanding.
						
						// Set status.
						Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.CANCELLED_LOADING);
						
						// Send broadcast error.
						broadcastError(filename, null);
						
					} else if( loadedPlaylist != null ) { // Loaded successfully.
					
						if( loadedPlaylist != null ) {
							// Send loaded broadcast.
							Intent i = new Intent();
							i.setAction(ACTION_PLAYLIST_LOADED);
							i.addCategory(Intent.CATEGORY_DEFAULT);
							// The current playlist is set before the broadcast, so receivers
							// calling getCurrentPlaylist get the new one.
							Audio48856_PlaylistManager.setCurrentPlaylist(loadedPlaylist);
							i.putExtra(Audio48856_PlaylistManager.EXTRA_FILENAME, filename);
							
							sendBroadcast(i);
						}
					
					} else { // Not loaded successfully.

						// Send broadcast not loaded.
						Intent i = new Intent();
						i.setAction(ACTION_PLAYLIST_NOT_LOADED);
						i.addCategory(Intent.CATEGORY_DEFAULT);
						i.putExtra(
							Audio48856_PlaylistManager.EXTRA_STATUS,
							Audio48856_PlaylistManager.this.status.name());
						i.putExtra(
							Audio48856_PlaylistManager.EXTRA_FILENAME,
							filename);
						
						sendBroadcast(i);
					
					}
					
				} else {
					// Broadcast error.
					Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.ERROR_LOADING);
					// A null or empty filename ends here; no load is tried.
					broadcastError(filename, null);
				}
				
				
			} else if( ACTION_EXPAND.equals(action)) {
				
				Audio48856_PlaylistManager.this.setStatus(
					PlaylistStatus.EXPANDING);
				
				// Set local variables to not require access to volatiles.
				Playlist source = Audio48856_PlaylistManager.getCurrentPlaylist();
				
				// With no current playlist there is nothing to expand, and the request ends in
				// ERROR_EXPANDING.
				if( source != null ) {
					
					// Get parameters.
					int filesResId = intent.getIntExtra(Audio48856_PlaylistManager.EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(Audio48856_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(Audio48856_PlaylistManager.EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(Audio48856_PlaylistManager.EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(Audio48856_PlaylistManager.EXTRA_FILENAME);
					boolean autoSave = false;
					// A missing filename passes this test, because null does not equal "".
					// savePlaylist then rejects it and reports ERROR_SAVING.
					if( !"".equals(filename) &&
						intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)) {
						autoSave = true;
					}
					
					// Expand the playlist.
					Playlist expandedPlaylist = null;
					// A cancel received before this point stops the expansion before any resources
					// are read.
					if( Audio48856_PlaylistManager.this.cancelled ) {
						
						// Set status.
						Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						// Send broadcast error.
						broadcastError(null, source.getId());
						
						expandedPlaylist = null;
						return;
					} else if( source != null ) {
						Resources res = getResources();
						// A missing resource id extra reads as 0, which names no array.
						if( res != null && filesResId != 0 && titlesResId != 0 &&
							descriptionsResId != 0 && trackTypesResId != 0 ) {
							// The expander is stored in a field so onStartCommand and onDestroy
							// can cancel it from another thread.
							this.playlistExpander = new PlaylistExpander(source.getId(), source.getTitle());
							if( this.playlistExpander != null ) {
								
								// Get Resources for tracks.
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								expandedPlaylist = this.playlistExpander
									.setTitle(source.getTitle())
									.setDescription(source.getDescription())
									.setImage(source.getImage())
									.setAttributes(source.getAttributes())
									.addTracks(
										files,
										titles,
										descriptions,
										trackTypes)
									.build();
								
							}
						}
					}
					
					// Don't adopt the expanded playlist if cancelled.
					if( this.playlistExpander != null &&
						( this.playlistExpander.isCancelled())) { // Cancelled while expanding.
						
						// Set status.
						Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						
						// Send broadcast error.
						broadcastError(null, source.getId());
						
					// Successful expansion.
					} else if( expandedPlaylist != null ) {
						
						// Set status.
						Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.EXPANDED);
					
						if( expandedPlaylist != null ) {
							
							// Send expanded broadcast.
							Intent i = new Intent();
							i.setAction(ACTION_PLAYLIST_EXPANDED);
							i.addCategory(Intent.CATEGORY_DEFAULT);
							// The current playlist is set before the broadcast, so receivers see
							// the expanded playlist; the id sent is its own id.
							Audio48856_PlaylistManager.setCurrentPlaylist(expandedPlaylist);
							i.putExtra(Audio48856_PlaylistManager.EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
							
							sendBroadcast(i);
						}
						
						// Optional: save the expanded playlist.
						if( autoSave ) {
							// This only runs after a successful expansion and saves the expanded
							// playlist, not the source.
							savePlaylist(expandedPlaylist, filename);
						}
						
					// Error expanding.
					} else {
						
						// Set status.
						Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.ERROR_EXPANDING);
						// Send error broadcast.
						broadcastError(null, (source != null ? source.getId() : null));
					}
					
				} else {
					
					// No playlist to expand.
					Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				
			} else if( ACTION_SAVE.equals(action)) {
				
				// SAVING is set here as well as in savePlaylist, so the state is SAVING even when
				// savePlaylist rejects its input at once.
				Audio48856_PlaylistManager.this.setStatus(
					PlaylistStatus.SAVING);
				
				// Set local variables to not require access to volatiles.
				Playlist playlist = Audio48856_PlaylistManager.getCurrentPlaylist();

				// Get parameters.
				String playlistFilename = intent.getStringExtra(EXTRA_FILENAME);
				
				savePlaylist(playlist, playlistFilename);
			
			
			} else if( ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand.
			}
		}
	}
	

	/*
	 * (non-Javadoc)
	 * @see android.app.IntentService#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// If an IntentService is cancelled,
        // it will still process the entire queue
        // of subsequent Intents.
		if( intent != null ) {
			String action = intent.getAction();
			// onStartCommand runs on the main thread before the intent is queued, so a cancel
			// takes effect at once instead of waiting behind queued work.
			if( ACTION_CANCEL.equals(action)) {
				
				// The flag is never cleared, so every request still queued for this instance is
				// treated as cancelled.
				this.cancelled = true;
				
				// Cancel the current playlist file operation.
				if( this.playlistFile != null ) {
					this.playlistFile.state = TaskState.CANCELLED;
				}
				
				// Cancel the playlist expander.
				if( this.playlistExpander != null ) {
					this.playlistExpander.cancel();
				}
				
				// Stop the service.
				stopSelf();
			}
		}
		
		// The cancel intent is still queued; onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}
	

	
	
	/**
	 * Saves the specified playlist, for use
	 * on the worker thread only.
	 * @param p
	 * @param filename
	 */
	private void savePlaylist(Playlist p, String filename) {

		// Make sure the playlist exists, and filename is provided.
		if( p != null && filename != null && !"".equals(filename)) {
			
			Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.SAVING);
			
			// Save the playlist.
			this.playlistFile = new PlaylistStore(p);
			if( this.playlistFile != null ) {
				try {
					this.playlistFile.save(this, filename);
					
					Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.SAVED);
					
					// Send broadcast indicating the playlist has been saved to disk.
					Intent i = new Intent();
					i.setAction(ACTION_PLAYLIST_SAVED);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.putExtra(Audio48856_PlaylistManager.EXTRA_FILENAME, filename);
					
					sendBroadcast(i);
					
					// Exit the method.
					return;
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Error while saving, exited without returning.
		Audio48856_PlaylistManager.this.setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
}
