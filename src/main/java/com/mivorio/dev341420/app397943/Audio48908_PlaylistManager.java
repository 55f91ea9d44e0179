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
 * <p>
 * PlaylistManager
 * </p>
 * 
 */
public class Audio48908_PlaylistManager
    extends IntentService {

    // Status Constants
    private static final String STATUS_PREF_MANAGER_KEY = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager";
    /**
     * Status is kept in SharedPreferences under this key so the static query methods can read it
     * from other components without a service instance.
     */
    private static final String STATUS_PREF_KEY = "STATUS";

    // Actions
    private static final String ACTION_LOAD = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.action.CANCEL";

    // Broadcasts
    private static final String ACTION_SAVE_COMPLETE = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String ACTION_ERROR = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.broadcast.ERROR";
    private static final String ACTION_PLAYLIST_LOADED = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String ACTION_PLAYLIST_NOT_LOADED = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String ACTION_PLAYLIST_EXPANDED = "com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    // Extras
    private static final String EXTRA_FILENAME = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_STATUS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_FILES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000. Used when a LOAD intent carries
     * no max-age extra.
     */
    private static final long DEFAULT_MAX_AGE_IN_MLLISECS = 86400000L;

    // Currently loaded playlist - this is a static so that other components can get it from the PlaylistManager.

    // Operations
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Volatile because onStartCommand runs on the main thread and flags these objects while
     * onHandleIntent uses them on the worker thread.
     */
    private volatile PlaylistStore playlistStore;
    private volatile PlaylistExpander playlistExpander;

    /**
     * Once set, this is never cleared for the life of this instance. Every later LOAD or EXPAND
     * handled by the same instance reports as cancelled.
     */
    private volatile boolean cancelled;

    /**
     * Static, so it is shared by every instance and outlives a single request. EXPAND and SAVE act
     * on whatever is stored here when their intent is handled.
     */
    private static volatile Playlist currentPlaylist;

    /**
     * <p>
     * Create Playlist Manager
     * </p>
     * 
     */
    public Audio48908_PlaylistManager() {
        // The name is given to the worker thread that runs onHandleIntent.
        super("Audio48908_PlaylistManager");
    }

    /**
     * <p>
     * Return the current playlist
     * </p>
     *
     * @return the current playlist
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Returns null unless the stored playlist loaded and is young enough. If the store ends
     * cancelled, no status is set here (onHandleIntent reports CANCELLED_LOADING); if it failed
     * without throwing, the status is ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeInMilliSecs) {
        Playlist dbPlaylist = null;

        // Playlist retrieval takes place in background thread and even so it
        // can be cancelled so we keep a reference to the created store here.
        playlistStore = new PlaylistStore();

        if (playlistStore != null) {
            try {

                // Taken before loading, so the time spent reading the file does not count towards
                // the playlist's age.
                long startTime = System.currentTimeMillis();

                // Load the playlist and initialise the store
                playlistStore.load(this, filename);

                // Only pass on the playlist if it has not been (or was not)
                // marked cancelled.
                if (!playlistStore.isCancelled() && !playlistStore.hasFailed()) {

                    // Calculate the age of the stored playlist
                    long elapsedDBTime = startTime - playlistStore.timestamp;

                    // A max age of zero or less accepts any age. A negative age, meaning the
                    // stored timestamp is later than startTime, counts as stale. Example:
                    // startTime 1,000,000 and timestamp 400,000 give 600,000 ms, which is within
                    // 86,400,000, so FRESH.
                    if (maxAgeInMilliSecs <= 0 || (elapsedDBTime >= 0 && elapsedDBTime <= maxAgeInMilliSecs)) {

                        // Only create the Playlist object if we actually need it
                        dbPlaylist = playlistStore.toPlaylist(this);

                        setStatus(PlaylistStatus.FRESH);

                    } else {

                        setStatus(PlaylistStatus.STALE);

                    }
                } else if (playlistStore.hasFailed()) {

                    setStatus(PlaylistStatus.ERROR_LOADING);
                }

            } catch (FileNotFoundException e) {

                // This catch must come before IOException, because FileNotFoundException is a
                // subclass and would otherwise be reported as ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);

            } catch (IOException e) {

                e.printStackTrace();

                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return dbPlaylist;
    }

    /**
     * <p>
     * Query status - these methods need to be static since they are called from other components that haven't got access to the instance.
     * </p>
     *
     * @return the stored status, or UNKNOWN if none is stored
     */
    static PlaylistStatus readStatus(ContextWrapper context) {

        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        // Only the prefs and the status field carry state here, so a caller on another component
        // sees the last value persisted by setStatus.
        SharedPreferences prefs = context.getSharedPreferences(STATUS_PREF_MANAGER_KEY, Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains(STATUS_PREF_KEY)) {
            String statusStr = prefs.getString(STATUS_PREF_KEY, PlaylistStatus.UNKNOWN.name());

            // valueOf throws IllegalArgumentException if the stored text is not a PlaylistStatus
            // name.
            status = PlaylistStatus.valueOf(statusStr);
        }

        return status;
    }

    /**
     * Set the current playlist.
     *
     * @param playlist
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist or a null or empty filename falls through to ERROR_SAVING with no save
        // attempted.
        if (playlist != null && filename != null && !"".equals(filename)) {

            setStatus(PlaylistStatus.SAVING);

            // Playlist persistence takes place in current thread and even so it can be cancelled so we keep a reference to the created
            // store. Note that the store has to be recreated for every save operation using the currentPlaylist available at the time of
            // the save request.
            playlistStore = new PlaylistStore(playlist);

            // TODO: needs to be dealt with
            if (playlistStore == null) {
                return;
            }

            try {

                playlistStore.save(this, filename);

                // Set before the broadcast so receivers that call readStatus already see SAVED.
                setStatus(PlaylistStatus.SAVED);

                // Broadcast that the playlist has been saved
                Intent broadcastIntent = new Intent();

                broadcastIntent.setAction(ACTION_SAVE_COMPLETE);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);

                sendBroadcast(broadcastIntent);

                // Returning here skips the shared error path below, which only a rejected argument
                // or an IOException reaches.
                return;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStatus(PlaylistStatus.ERROR_SAVING);

        // filename may be null here; broadcastError then leaves out the filename extra.
        broadcastError(filename,null);
    }

    private void setStatus(PlaylistStatus newStatus) {

        // The field is set first because broadcastError and the NOT_LOADED broadcast read it, not
        // the prefs.
        status = newStatus;

        SharedPreferences prefs = getSharedPreferences(STATUS_PREF_MANAGER_KEY, Context.MODE_PRIVATE);

        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();

            if (editor != null) {
                editor.putString(STATUS_PREF_KEY, newStatus.name());
                // commit writes synchronously, so the status is on disk before any broadcast sent
                // after this call.
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {

        // Broadcast the error together with the current status
        Intent broadcastIntent = new Intent();

        broadcastIntent.setAction(ACTION_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Reports the field as it is at call time, so setStatus must be called before this method.
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());

        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }

        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        sendBroadcast(broadcastIntent);

    }

    /**
     * <p>
     * <i>true</i> is the playlist is currently being expanded
     * </p>
     * 
     * @return  <i>true</i> is the playlist is currently being expanded
     */
    static boolean isExpanding(ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        if (status != null) {
            // readStatus never returns null, so this check always passes.
            return status == PlaylistStatus.EXPANDING;
        }

        return false;
    }

    /**
     * <p>
     * <i>true</i> if a playlist is being loaded or expanded
     * </p>
     *
     * @return <i>true</i> if a playlist is being loaded or expanded
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        if (status != null) {
            return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
        }

        return false;
    }

    /**
     * <p>
     * <i>true</i> if a playlist is being saved or expanded
     * </p>
     * 
     * @return  <i>true</i> if a playlist is being saved or expanded
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        if (status != null) {
            return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
        }

        return false;
    }

    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancel pending operations

        // Cancel store and expander in progress, unless a save is running
        if (status != PlaylistStatus.SAVING) {
            // A save is left running so the file is not left partly written when the service is
            // destroyed.
            if (playlistStore != null && (playlistStore.isRunning() || playlistStore.isPending())) {
                playlistStore.state = TaskState.CANCELLED;
            }
        }

        if (playlistExpander != null) {
            if (playlistExpander.isRunning() || playlistExpander.isPending()) {
                playlistExpander.cancel();
            }
        }

        // The service is no longer used and is being destroyed
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent
        Playlist playlist = null;

        if (intent != null) {

            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {
                
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // An absent extra means the one-day default, not "no limit"; pass 0 or less to
                // accept any age.
                final long maxAgeInMilliSecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_IN_MLLISECS);

                if (filename != null && !"".equals(filename)) {
                    playlist = loadPlaylist(filename, maxAgeInMilliSecs);

                    // The cancel check comes before the null check, so a cancelled load is
                    // reported as an error even if a playlist was returned.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {

                        setStatus(PlaylistStatus.CANCELLED_LOADING);

                        broadcastError(filename,null);

                    } else if (playlist != null) {

                        // Broadcast successful load of playlist
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();

                            broadcastIntent.setAction(ACTION_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // Store the current playlist in the class field, available statically to all callers
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);

                            sendBroadcast(broadcastIntent);
                        }

                    } else {

                        // Broadcast failed load of playlist
                        Intent broadcastIntent = new Intent();

                        broadcastIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status tells receivers why the load failed: STALE, NOT_FOUND or
                        // ERROR_LOADING.
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);

                        sendBroadcast(broadcastIntent);
                    }

                } else {

                    setStatus(PlaylistStatus.ERROR_LOADING);

                    broadcastError(filename,null);
                }

            } else if (ACTION_EXPAND.equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                Playlist current = currentPlaylist;

                if (current != null) {

                    String currentId = current.getId();

                    // Each resource id defaults to 0 if its extra is absent. 0 is not a valid
                    // resource id, so without all four the expansion ends in ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes this test, so the save is then attempted and ends in
                    // ERROR_SAVING.
                    final boolean saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    if (cancelled) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        broadcastError(null, current.getId());

                        return;

                    } else if (current != null) {

                        Resources resources = getResources();

                        if (resources != null && filesResId != 0 && titlesResId != 0
                                && descriptionsResId != 0 && trackTypesResId != 0) {

                            // Get a new PlaylistExpander to handle this request
                            playlistExpander = new PlaylistExpander(current.getId(), current.getTitle());

                            if (playlistExpander != null) {

                                // Play list expansion takes place in background thread and even so it can be cancelled so we keep a reference
                                // to the Playlist object currently in use

                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);

                                playlist = playlistExpander.setDescription(current.getDescription())
                                                           .setImage(current.getImage())
                                                           .setLink(current.getLink())
                                                           .setCopyright(current.getCopyright())
                                                           .addTracks(files, titles, descriptions, trackTypes)
                                                           .build();

                            }
                        }
                    }

                    // playlistExpander may still hold an expander from an earlier request if no
                    // new one was created for this one.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        broadcastError(null,currentId);

                    } else if (playlist != null) {

                        setStatus(PlaylistStatus.EXPANDED);

                        if (playlist != null) {

                            // Broadcast that the playlist has been expanded
                            Intent broadcastIntent = new Intent();

                            broadcastIntent.setAction(ACTION_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // Store the current playlist in the class field, available statically to all callers
                            currentPlaylist = playlist;

                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.getId());

                            sendBroadcast(broadcastIntent);
                        }

                        // Saved only after the EXPANDED broadcast, so a save failure does not undo
                        // the expansion; it gives a separate ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(playlist, filename);
                        }

                    } else {

                        setStatus(PlaylistStatus.ERROR_EXPANDING);

                        broadcastError(null,currentId);

                    }

                } else {

                    setStatus(PlaylistStatus.ERROR_EXPANDING);

                    broadcastError(null,null);
                }

            } else if (ACTION_SAVE.equals(action)) {

                // savePlaylist sets SAVING again after its checks; this earlier call marks the
                // request as started even when the checks reject it.
                setStatus(PlaylistStatus.SAVING);

                String filename = intent.getStringExtra(EXTRA_FILENAME);

                savePlaylist(currentPlaylist, filename);

            } else if (ACTION_CANCEL.equals(action)) {

                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting

        // Cancel pending operations
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {

            // Runs on the main thread before the intent is queued, so in-flight and queued work
            // sees the flag without waiting for the worker.
            cancelled = true;

            // Cancel store and expander in progress
            if (playlistStore != null) {
                // Unlike onDestroy, this also cancels a save in progress.
                playlistStore.state = TaskState.CANCELLED;
            }

            if (playlistExpander != null) {
                playlistExpander.cancel();
            }

            stopSelf();

        }

        // The CANCEL intent is still queued by super; onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }

}
