package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService subclass that loads, expands and saves one playlist per queued intent on a single
 * worker thread. It uses its own Audio48903 action strings and preference file, so its status
 * stays separate from other managers.
 */
public class Audio48903_PlaylistManager extends IntentService {

	/** Current playlist, either loaded from file or expanded. */
	private static volatile Playlist currentPlaylist;
	/** Loads and saves the playlist file. */
	private volatile PlaylistStore store;
	/** Expands a playlist using string array resources. */
	private volatile PlaylistExpander expander;
	/** Indicates that the current operation should be cancelled. */
	private volatile boolean cancelled;
	/** Status of the last load, expand or save operation. Used for
	 * broadcasting. */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Default constructor for this intent service.
	 */
	public Audio48903_PlaylistManager() {
		// The name given to the superclass labels the worker thread that runs onHandleIntent.
		super("Audio48903_PlaylistManager");
	}

	/**
	 * Returns a reference to the current playlist, or null if no playlist is 
	 * in use.
	 * @return The current playlist in static memory.
	 */
	static Playlist getCurrentPlaylist() {
		// The field is static, so the playlist outlives this service instance and is shared with
		// every caller in the process.
		return currentPlaylist;
	}
	
	/**
	 * Loads the playlist contained in the specified file if the file can be 
	 * found and it is younger than the max age.
	 * @param filename Filename.
	 * @param maxAgeMillis Max age of the file in milliseconds. 0 or less for
	 * no limit.
	 * @return The playlist. Null if the file cannot be found or is too 
	 * old.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		
		// Create a new store object
		store = new PlaylistStore();
		if(store != null) {
			try {
		    	// The current time is taken before the file is opened, so the time spent opening
		    	// does not add to the file's age.
		    	long now = System.currentTimeMillis();
				store.load(this, filename);		    	

				// Only continue if not cancelled and no error occurred
				if(!store.isCancelled() && !store.hasFailed()) {

					// Check age of file
					long ageMillis = now - store.timestamp;
					// A file timestamp later than now gives a negative age, and that counts as
					// stale. With a limit of 0 or less, any age is accepted.
					if(maxAgeMillis > 0 && (ageMillis < 0 || ageMillis > maxAgeMillis)) {
						setStatus(PlaylistStatus.STALE);
					}

					// File is fresh enough. Read it.
					else {
						// Status becomes FRESH only after the read returns. If the read throws,
						// the catch blocks set the status instead.
						playlist = store.toPlaylist(this);
						setStatus(PlaylistStatus.FRESH);
					}
				}
				// Failed without throwing
				else if(store.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			}
			catch (FileNotFoundException e) {
				// This handler must stay before the IOException handler. FileNotFoundException is
				// a subclass of IOException, so the order keeps NOT_FOUND apart from
				// ERROR_LOADING.
				setStatus(PlaylistStatus.NOT_FOUND);
			} 
			catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		// Returns null when the file is stale, missing, unreadable, cancelled or reports an error.
		// Callers tell these cases apart through the stored status.
		return playlist;
	}

	/**
	 * Static function that returns the status of this class.
	 * @return Current status.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// Reads the status from shared preferences rather than the instance field, so static
		// callers need no service instance. The preference file name must match the one used in
		// setStatus.
		SharedPreferences preferences = context.getSharedPreferences("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager", MODE_PRIVATE);
		if(preferences != null && preferences.contains("STATUS")) {
			// valueOf requires the stored text to be an exact PlaylistStatus constant name.
			status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	/**
	 * Static function that sets the reference to the current playlist.
	 * @param playlist Current playlist.
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * Saves the specified playlist to the specified file.
	 * @param playlist Playlist to save.
	 * @param filename Destination filename.
	 */
	private void savePlaylist(Playlist playlist, String filename) {

    	boolean populatedPlaylist = (playlist != null);
    	// A null or empty filename skips the store entirely. It falls through to ERROR_SAVING with
    	// no file written.
    	boolean populatedFilename = (filename != null && !"".equals(filename));
		if(populatedPlaylist && populatedFilename) {
			setStatus(PlaylistStatus.SAVING);

			// Create a new store object
			store = new PlaylistStore(playlist);
			if(store != null) {
				try {

					// Save to file
					store.save(this, filename);
					setStatus(PlaylistStatus.SAVED);

					// Send a broadcast to any listeners
					Intent intent = new Intent();
					intent.setAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_SAVED");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
					sendBroadcast(intent);
					// Returning here keeps a successful save from also reaching the failure
					// broadcast below.
					return;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Notify of save failure
		setStatus(PlaylistStatus.ERROR_SAVING);
		// Every failure path ends here, whether from a missing playlist, a missing filename or an
		// IOException.
		broadcastError(filename, null);

	}

	/**
	 * Sets the current status enum variable and saves it to shared preferences.
	 * @param status
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		SharedPreferences preferences = getSharedPreferences("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager", MODE_PRIVATE);
		if(preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if(editor != null) {
				editor.putString("STATUS", status.name());
				// commit writes synchronously, so a getStatus call made right after sees the new
				// value.
				editor.commit();
			}
		}
	}

	/**
	 * Broadcast an error status. Expanded playlists are referred to by ID.
	 * Filename can be used when loading or saving.
	 * @param filename Full or relative file path.
	 * @param playlistID Playlist ID.
	 */
	private void broadcastError(String filename, String playlistID) {
		
		// Send a broadcast to any listeners
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers tell load, expand, save and cancel errors apart by this status name, because
		// the action is always ERROR.
		intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
		if(filename != null) {
			intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
		}
		if(playlistID != null) {
			intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", playlistID);
		}
		sendBroadcast(intent);
	}
	
	/**
	 * Indicates if this service is currently expanding a playlist.
	 * @param context Context.
	 * @return True if the service is currently expanding a playlist.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return (getStatus(context) == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Indicates if this service is currently loading or expanding a playlist.
	 * @param context Context.
	 * @return True if the service is currently loading or expanding a playlist.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		// EXPANDING counts as loading, and it also counts as saving in isSaving.
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Indicates if this service is currently saving or expanding a playlist.
	 * @param context Context.
	 * @return True if the service is currently saving or expanding a playlist.
	 */
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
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
		
		// Cancel a pending or running load unless saving
		if(status != PlaylistStatus.SAVING) {
			// A running save is left alone so the file is not cut off when the service is
			// destroyed.
			if(store != null) {
				if(store.isPending() || store.isRunning()) {
					store.state = TaskState.CANCELLED;
				}
			}
		}
		
		// Attempt to cancel expansion operation
		if(expander != null) {
			if(expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}

		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			String action = intent.getAction();
			
			// Load cached playlist
			if("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
				// The default max age is 86400000 ms, which is 24 hours.
				long maxAgeMillis = intent.getLongExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				boolean populatedFilename = (filename != null && !"".equals(filename));
				if(populatedFilename) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillis);
					
					// If cancelled, exit now
					if(cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
						return;
					}
					else {
						// Notify other apps of result
				    	if(playlist != null) {
							if(playlist != null) {
								Intent broadcast = new Intent();
								broadcast.setAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_LOADED");
								broadcast.addCategory(Intent.CATEGORY_DEFAULT);
								// The shared playlist is replaced only on a successful,
								// uncancelled load.
								setCurrentPlaylist(playlist);
								broadcast.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
								sendBroadcast(broadcast);
							}
				    	}
				    	else {
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// The status here says why nothing loaded, such as STALE, NOT_FOUND or
							// ERROR_LOADING.
							broadcast.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
							broadcast.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
							sendBroadcast(broadcast);
				    	}
					}
				}
				
				// Missing filename
				else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			
			// Expand current playlist, with an option to save it
			else if("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion always works on the playlist from the last load or expansion, never on
				// one passed in the intent.
				Playlist playlist = currentPlaylist;
				if(playlist != null) {
					
					// Initialise the expansion and save options
					String playlistID = playlist.getId();
					int filesResID = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResID = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResID = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResID = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
			    	// A null filename counts as populated here. If saving is requested,
			    	// savePlaylist then reports ERROR_SAVING.
			    	boolean populatedFilename = !"".equals(filename);
					boolean save = populatedFilename && intent.getBooleanExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					
					// Cancelled before expanding
					Playlist expandedPlaylist = null;
					if(cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.getId());
						return;
					}
					
					// Expand the loaded or saved playlist
					else if(playlist != null) {
						Resources res = getResources();
						// A missing resource ID extra reads as 0, which names no array.
						if(res != null && filesResID != 0 && titlesResID != 0
								&& descriptionsResID != 0 && trackTypesResID != 0) {
							expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
							if(expander != null) {
				    	    	String[] files = res.getStringArray(filesResID);
				    	    	String[] titles = res.getStringArray(titlesResID);
				    	    	String[] descriptions = res.getStringArray(descriptionsResID);
				    	    	String[] trackTypes = res.getStringArray(trackTypesResID);
				    	    	expandedPlaylist = expander.setTracks(playlist.getTracks())
								.setDescription(playlist.getDescription())
								.setImage(playlist.getImage())
								.setAttributes(playlist.getAttributes())
								.addTracks(files, titles, descriptions, trackTypes)
								.build();
							}
						}
					}
					
					// Expansion was cancelled while running
					if(expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistID);
						return;
					}
					
					// If expanded, notify of success and optionally save.
					else if(expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						
						// Send a broadcast to any listeners
				    	if(expandedPlaylist != null) {
							Intent broadcast = new Intent();
							broadcast.setAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							// The expanded playlist replaces the source playlist as the current
							// one before receivers are told.
							setCurrentPlaylist(expandedPlaylist);
							broadcast.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
							sendBroadcast(broadcast);
				    	}
						
						// Save the current playlist
						if(save) {
							// The save runs in the same worker call, so the status moves from
							// EXPANDED to SAVING, then to SAVED or ERROR_SAVING.
							savePlaylist(expandedPlaylist, filename);
						}
					}
					
					// Notify of failure
					else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistID);
					}
				}
				
				// Can't expand because no playlist is loaded.
				else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			}
			
			// Save current playlist
			else if("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.SAVE".equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
				savePlaylist(currentPlaylist, filename);
			}
			
			// Cancel is handled in onStartCommand.
			else if("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.CANCEL".equals(action)) {
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.IntentService#onStartCommand(android.content.Intent, int, int)
	 */
@Override
public int onStartCommand(Intent intent, int flags, int startId)
{
	// Cancel any loading or expanding as soon as the cancel request
	// arrives, before it is queued for onHandleIntent
	if(intent != null) {
		String action = intent.getAction();
		if("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.CANCEL".equals(action)) {
			// onStartCommand runs on the main thread while onHandleIntent may be busy on the
			// worker. The volatile fields carry the cancel across threads.
			cancelled = true;
			if(store != null) {
				store.state = TaskState.CANCELLED;
			}
			if(expander != null) {
				expander.cancel();
			}
			// stopSelf ends the service once pending work finishes. The cancel intent itself is
			// still queued by the super call and does nothing in onHandleIntent.
			stopSelf();
		}
	}
	return super.onStartCommand(intent, flags, startId);
}

}
