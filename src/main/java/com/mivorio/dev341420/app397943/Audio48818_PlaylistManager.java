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
 * This class handles loading a playlist, and telling subscribers when the loading is, or has, completed.
 */
public class Audio48818_PlaylistManager extends IntentService {

    final static String PREFS_NAME = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager";
    final static String PREFS_STATUS_PROPERTY = "STATUS";
    
    final static String BROADCAST_ERROR = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.broadcast.ERROR";
    final static String BROADCAST_EXPANDED = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    final static String BROADCAST_LOADED = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.broadcast.PLAYLIST_LOADED";
    final static String BROADCAST_NOT_LOADED = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    final static String BROADCAST_SAVED = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.broadcast.PLAYLIST_SAVED";

    final static String INTENT_LOAD = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.action.LOAD";
    final static String INTENT_EXPAND = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.action.EXPAND";
    final static String INTENT_SAVE = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.action.SAVE";
    final static String INTENT_CANCEL = "com.mivorio.dev341420.app397943.Audio48818.PlaylistManager.action.CANCEL";

    final static String EXTRA_FILENAME = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME";
    final static String EXTRA_PLAYLIST_STATUS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS";
    final static String EXTRA_PLAYLIST_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID";
    final static String EXTRA_FILE_MAX_AGE_MILLISECS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS";
    final static String EXTRA_FILES_RESOURCE_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID";
    final static String EXTRA_TITLES_RESOURCE_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID";
    final static String EXTRA_DESCRIPTIONS_RESOURCE_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    final static String EXTRA_TRACKTYPES_RESOURCE_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    final static String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * 86,400,000 ms is 24 hours, so by default a stored playlist older than one day is treated as
     * stale.
     */
    final static long DEFAULT_FILE_MAX_AGE_MILLISECS = 86400000L;

    /**
     * Static, so the playlist outlives each service instance and is shared with callers of
     * getCurrentPlaylist within the process.
     */
    private static volatile Playlist currentPlaylist;
    private volatile boolean cancelled;
    private volatile PlaylistExpander expander;
    private volatile PlaylistStore playlistFile;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Creates an IntentService.
     */
    public Audio48818_PlaylistManager() {
        super("Audio48818_PlaylistManager");
    }

    /**
     * Gets the current playlist object for the application.
     * @return A playlist object.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Loads the playlist from local storage, unless it is older than the given maximum age.
     * Sets the status to FRESH, STALE, NOT_FOUND or ERROR_LOADING as applicable.
     *
     * @param filename The filename to load the playlist from.
     * @param fileMaxAgeMilliSecs Maximum age of playlist to load; zero or less means no limit.
     * @return An instance of a Playlist object, or null if it was not loaded.
     */
    private Playlist loadPlaylist(String filename, long fileMaxAgeMilliSecs) {
        Playlist result = null;
        // This field is shared with onStartCommand and onDestroy on another thread, so a CANCEL
        // can mark this store as cancelled while the read is in progress.
        playlistFile = new PlaylistStore();

        if (playlistFile != null) {
            try {
                long startTime = System.currentTimeMillis();
                playlistFile.load(this, filename);

                // A cancelled read sets no status here (the caller reports CANCELLED_LOADING); a
                // read that failed without throwing is ERROR_LOADING. Both return null.
                if (!playlistFile.isCancelled() && !playlistFile.hasFailed()) {
                    // The age is measured from the time the read started, not when it finished.
                    // For example, with the default limit and a file stamped 90,000,000 ms before
                    // the read began, the age exceeds 86,400,000 and the status becomes STALE.
                    long fileAgeMillis = startTime - playlistFile.timestamp;
                    // A negative age means the stored timestamp is later than the read start. That
                    // is treated as stale unless the limit is zero or less, which accepts any age.
                    if ((fileMaxAgeMilliSecs <= 0) ||
                            ((fileAgeMillis >= 0) && (fileAgeMillis <= fileMaxAgeMilliSecs))) {
                        result = playlistFile.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (playlistFile.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch(FileNotFoundException e) {
                // A missing file is reported as NOT_FOUND rather than ERROR_LOADING, so callers
                // can tell it apart from a read error.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch(IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    /**
     * Obtain the current status of the manager.
     * @param context Provided by the Activity or other caller.
     * @return The current PlaylistStatus value.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // The status is kept in SharedPreferences rather than only in the field, so other
        // components can poll it without a reference to this service.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if ((prefs != null) && (prefs.contains(PREFS_STATUS_PROPERTY))) {
            // valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus
            // constant name. A missing key yields UNKNOWN.
            result = PlaylistStatus.valueOf(
                    prefs.getString(PREFS_STATUS_PROPERTY, PlaylistStatus.UNKNOWN.name())
            );
        }
        return result;
    }

    /**
     * Sets the current playlist.
     * @param playlist The playlist object to set.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Writes the specified playlist to disk.
     * Sends PLAYLIST_SAVED on success, otherwise the error broadcast.
     * Invoked by the SAVE and EXPAND handling processes.
     * @param playlist The playlist
     * @param savedPlaylistName The filename to save to.
     */
    private void savePlaylist(Playlist playlist, String savedPlaylistName) {
        // A null or empty name, or no playlist, skips the write and falls through to ERROR_SAVING
        // with the error broadcast.
        if ((playlist != null) && (savedPlaylistName != null) && !"".equals(savedPlaylistName)) {
            setStatus(PlaylistStatus.SAVING);
            playlistFile = new PlaylistStore(playlist);
            if (playlistFile == null) return;

            try {
                playlistFile.save(this, savedPlaylistName);
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction(BROADCAST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME, savedPlaylistName);
                sendBroadcast(intent);
                return;
            } catch(IOException ioe) {
                ioe.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(savedPlaylistName, null);
    }

    private void setStatus(PlaylistStatus newStatus) {
        // broadcastError and the NOT_LOADED broadcast read this field, so setStatus must be called
        // before sending them.
        status = newStatus;
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(PREFS_STATUS_PROPERTY, newStatus.name());
                // commit writes synchronously, so a readStatus call made after this returns sees
                // the new value.
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The status sent is whatever was last set, which is why every caller sets an error status
        // first.
        intent.putExtra(EXTRA_PLAYLIST_STATUS, status.name());
        if (filename != null) intent.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null) intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        sendBroadcast(intent);
    }

    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        // EXPANDING counts as both loading and saving, so callers that wait on either will also
        // wait during an expansion.
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        // SAVED, ERROR_SAVING and every other status return false.
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // A store that is saving is not cancelled here, so a write in progress is allowed to
        // finish while the service is destroyed.
        if ((status != PlaylistStatus.SAVING) && (playlistFile != null) &&
                (playlistFile.isPending() || playlistFile.isRunning())) {
            // Setting the state directly marks the store cancelled. loadPlaylist and
            // onHandleIntent check this through isCancelled.
            playlistFile.state = TaskState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * This is triggered by the Android OS to process the Intent.
     *
     * Determines the action required from the Intent and performs it, unless it has been
     * cancelled.
     *
     * Sends broadcasts to indicate either success or specific failure of the action.  Also sets
     * the entity status for polling by Consumers of the PlaylistManager service.
     *
     * @param intent The Intent coming from the Android OS.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Playlist result;
        if (intent != null) {
            final String action = intent.getAction();

            if (INTENT_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                long millisecs = intent.getLongExtra(
                        EXTRA_FILE_MAX_AGE_MILLISECS,
                        DEFAULT_FILE_MAX_AGE_MILLISECS
                );

                // An empty or missing filename fails immediately without touching storage.
                if ((filename == null) || ("".equals(filename))) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);

                } else {
                    result = loadPlaylist(filename, millisecs);

                    // Cancellation is checked after the load returns, so a CANCEL that arrives
                    // mid-read is reported as CANCELLED_LOADING even if a playlist was produced.
                    if (cancelled || ((playlistFile != null) && playlistFile.isCancelled()) ||
                            ((expander != null) && expander.isCancelled())
                    ) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (result != null) {
                        if (result != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The static playlist is replaced before the broadcast, so receivers
                            // that call getCurrentPlaylist see the new one.
                            currentPlaylist = result;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status here is STALE, NOT_FOUND or ERROR_LOADING, which lets
                        // receivers tell why nothing was loaded.
                        broadcastIntent.putExtra(EXTRA_PLAYLIST_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }
                }

            } else if (INTENT_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // The playlist is read once into a local, so a concurrent setCurrentPlaylist does
                // not change the source midway through the expansion.
                Playlist sourcePlaylist = currentPlaylist;
                if (sourcePlaylist != null) {
                    String playlistId = sourcePlaylist.getId();
                    // fetch the parameters needed to expand the playlist
                    int filesResourceId = intent.getIntExtra(
                            EXTRA_FILES_RESOURCE_ID, 0);
                    int titlesResourceId = intent.getIntExtra(
                            EXTRA_TITLES_RESOURCE_ID, 0);
                    int descriptionsResourceId = intent.getIntExtra(
                            EXTRA_DESCRIPTIONS_RESOURCE_ID, 0);
                    int trackTypesResourceId = intent.getIntExtra(
                            EXTRA_TRACKTYPES_RESOURCE_ID, 0);
                    String savedPlaylistName = intent.getStringExtra(
                            EXTRA_FILENAME);
                    // The save flag is honoured only when the extra is set. A null name still
                    // passes this test, and savePlaylist then reports ERROR_SAVING.
                    boolean saveAfterExpanding = (
                            !"".equals(savedPlaylistName) &&
                                    intent.getBooleanExtra(
                                            EXTRA_SAVE_AFTER_EXPANDING, false
                                    )
                    );

                    // A CANCEL received before this point skips the expansion entirely, and is
                    // reported once.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, sourcePlaylist.getId());
                        result = null;
                        return;

                    } else if (sourcePlaylist != null) {
                        Resources resources = getResources();
                        // A missing resource id extra reads as 0, which names no array.
                        if ((resources != null) && (filesResourceId != 0) && (titlesResourceId != 0)
                                && (descriptionsResourceId != 0) && (trackTypesResourceId != 0)) {
                            expander = new PlaylistExpander(sourcePlaylist.getId(), sourcePlaylist.getTitle());
                            if (expander != null) {
                                String[] files = resources.getStringArray(filesResourceId);
                                String[] titles = resources.getStringArray(titlesResourceId);
                                String[] descriptions = resources.getStringArray(descriptionsResourceId);
                                String[] trackTypes = resources.getStringArray(trackTypesResourceId);
                                result = expander.setDescription(sourcePlaylist.getDescription())
                                        .setImage(sourcePlaylist.getImage())
                                        .setAttributes(sourcePlaylist.getAttributes())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }

                    } else {
                        result = null;
                    }
                    // Cancellation takes priority over a built result, so a cancelled expansion
                    // never replaces the current playlist.
                    if ((expander != null) && expander.isCancelled()) { // Allow user cancellation
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);

                    } else if (result != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (result != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the source before the broadcast, so a
                            // later SAVE writes the expanded version.
                            currentPlaylist = result;
                            broadcastIntent.putExtra(
                                    EXTRA_PLAYLIST_ID, result.getId()
                            );
                            sendBroadcast(broadcastIntent);
                        }
                        // Saving runs after EXPANDED is broadcast, so the status then moves on to
                        // SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(result, savedPlaylistName);
                        }

                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // There is no current playlist to expand, so no playlist id can be reported.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }

            } else if (INTENT_SAVE.equals(action)) {
                // The status is set here so pollers see SAVING at once. savePlaylist sets it again
                // only when its arguments are valid.
                setStatus(PlaylistStatus.SAVING);
                final String savedPlaylistName = intent.getStringExtra(
                        EXTRA_FILENAME);
                // Saves whatever playlist is current at the time this intent is handled, which may
                // be an expanded one.
                savePlaylist(currentPlaylist, savedPlaylistName);
            } else if (INTENT_CANCEL.equals(action)) {
                // cancellation is checked at the start of the above processes.
            }
        }
    }

    /**
     * Handles the CANCEL action as soon as it arrives, before the Intent is queued for
     * onHandleIntent: flags the manager as cancelled, cancels the current tasks and stops
     * the service.
     *
     * @param intent The Intent coming from the Android OS.
     * @param flags  Flags that indicate special handling.
     * @param startId  A Service Request identifier.
     * @return The value returned by IntentService.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (INTENT_CANCEL.equals(action)) {
                // This runs on the main thread while onHandleIntent runs on the worker thread.
                // That is why these fields are volatile.
                cancelled = true;
                if (playlistFile != null) playlistFile.state = TaskState.CANCELLED;
                if (expander != null) expander.cancel();
                // The CANCEL intent is still passed to the superclass, so it is also queued and
                // reaches the empty CANCEL branch.
                stopSelf();
            }
        }
        // The cancelled flag is never reset on this instance, so later LOAD or EXPAND intents on
        // it also report cancellation.
        return super.onStartCommand(intent, flags, startId);
    }

}
