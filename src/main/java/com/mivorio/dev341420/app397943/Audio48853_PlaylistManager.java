/*
 * Takes playlist load, save and expand requests one at a time on a background worker thread and
 * reports each result by broadcast. onHandleIntent branches on the action into loadPlaylist,
 * savePlaylist or an expansion through PlaylistExpander. onStartCommand handles ACTION_CANCEL on
 * the calling thread so a request already running can be flagged. The working playlist is kept in
 * the static currentPlaylist, so a load or setPlaylist must precede a save or expand. Each step
 * records a PlaylistStatus through setStatus, in a field and in private shared preferences, which
 * getStatus and the isLoading, isSaving and isExpanding helpers read back.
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

/**
 * Background service that loads, expands and saves the playlist, keeps its status in shared preferences and broadcasts the results.
 */
public class Audio48853_PlaylistManager extends IntentService {
    // Intent actions
    public static final String ACTION_CANCEL = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.action.CANCEL";
    public static final String ACTION_LOAD = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.action.LOAD";
    public static final String ACTION_SAVE = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.action.SAVE";
    public static final String ACTION_EXPAND = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.action.EXPAND";

    // Broadcast actions
    public static final String BROADCAST_PLAYLIST_LOADED = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.broadcast.PLAYLIST_LOADED";
    /**
     * Receivers find the PlaylistStatus name loadPlaylist left under EXTRA_STATUS and the
     * requested file under EXTRA_FILENAME.
     */
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    /**
     * Sent for every failure or cancellation; it always carries EXTRA_STATUS, and carries
     * EXTRA_FILENAME or EXTRA_PLAYLIST_ID only when broadcastError received them.
     */
    public static final String BROADCAST_ERROR = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.broadcast.ERROR";

    // Extra params for intent data
    public static final String EXTRA_FILENAME = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME";
    /**
     * Read as a long; 0 or a negative value turns the staleness check in loadPlaylist off.
     */
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_PLAYLIST_ID = "com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_STATUS = "com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS";

    /**
     * Private preferences file that keeps the last status under the key "STATUS"; getStatus and
     * setStatus must use the same name and key.
     */
    private static final String PREFS_NAME = "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager";

    /**
     * Static, so it survives this service instance and is shared through getPlaylist and
     * setPlaylist; LOAD and EXPAND replace it, SAVE and EXPAND read it.
     */
    private static volatile Playlist currentPlaylist;
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread; store holds the last load or save task so a cancel can reach it.
     */
    private volatile PlaylistStore store;
    private volatile PlaylistExpander expander;
    /**
     * Only ACTION_CANCEL sets this and nothing here clears it, so later LOAD requests, and EXPAND
     * requests with a current playlist, on this instance end as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Mirrors the last status given to setStatus; broadcastError and the NOT_LOADED broadcast read
     * it, so it must be updated before they run.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio48853_PlaylistManager() {
        super("Audio48853_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    static void setPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Gives UNKNOWN when no status was stored yet; a stored name that matches no PlaylistStatus
     * constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
        PlaylistStatus playListStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            playListStatus = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return playListStatus;
    }

    /**
     * EXPANDING counts both as loading here and as saving in isSaving, since an expansion may
     * finish with a save when EXTRA_SAVE_AFTER_EXPANDING is set.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus playListStatus = getStatus(contextWrapper);
        return playListStatus == PlaylistStatus.LOADING || playListStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus playListStatus = getStatus(contextWrapper);
        return playListStatus == PlaylistStatus.SAVING || playListStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Destroying the service marks tasks cancelled, except while the status is SAVING, so a
        // running save is allowed to complete.
        if (status != PlaylistStatus.SAVING && store != null && (store.isRunning() || store.isPending())) {
            store.state = TaskState.CANCELLED;
        }
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // defaults to one day
                final long maxAgeInMillisecs = intent
                        .getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
                // A missing extra gives null from getStringExtra; null and empty names both end in
                // ERROR_LOADING before the store is created.
                if (filename != null && !"".equals(filename)) {
                    final Playlist playlist = loadPlaylist(filename, maxAgeInMillisecs);
                    // Cancellation overrides a result: a loaded playlist is dropped and
                    // currentPlaylist stays unchanged when the flag, the store or a leftover
                    // expander reports cancellation.
                    if (cancelled || (store != null && store.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Only a successful load replaces the shared playlist, so a stale or
                            // missing file keeps the previous one.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // This carries the status loadPlaylist left behind, such as STALE,
                        // NOT_FOUND or ERROR_LOADING.
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Saves whatever currentPlaylist holds; without a prior load, expand or
                // setPlaylist, savePlaylist ends in ERROR_SAVING.
                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                final Playlist playlist = currentPlaylist;
                String playlistId = null;
                if (playlist != null) {
                    playlistId = playlist.getId();
                    // A missing extra defaults to 0, which is not a valid resource id, so the
                    // expansion below is not tried and ends in ERROR_EXPANDING.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean saveAfterExpanding = false;
                    // A null filename also passes this test and the flag is read; savePlaylist
                    // then rejects the null name with ERROR_SAVING.
                    if (!"".equals(filename)) {
                        saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    }
                    Playlist expandedPlaylist = null;
                    // Checked before reading any resources, so an earlier cancel skips the
                    // expansion altogether.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.getId());
                        return;
                    } else if (playlist != null) {
                        final Resources resources = getResources();
                        if (resources != null && filesResId != 0 && titlesResId != 0
                                && descriptionsResId != 0 && trackTypesResId != 0) {
                            // Stored in the field before building so onStartCommand can cancel it
                            // while build runs.
                            expander = new PlaylistExpander(playlist.getId(), playlist.getTitle());
                            if (expander != null) {
                                String[] filesArr = resources.getStringArray(filesResId);
                                String[] titlesArr = resources.getStringArray(titlesResId);
                                String[] descriptionsArr = resources.getStringArray(descriptionsResId);
                                String[] trackTypesArr = resources.getStringArray(trackTypesResId);
                                // The copy keeps the current tracks, play order, repeat mode and
                                // auto-play setting, then adds entries from the four resource
                                // arrays; getStringArray throws Resources.NotFoundException for an
                                // id that names no string array.
                                expandedPlaylist = expander
                                        .setTracks(playlist.getTracks())
                                        .setPlayOrder(playlist.getPlayOrder())
                                        .setRepeatMode(playlist.getRepeatMode())
                                        .setAutoPlay(playlist.getAutoPlay())
                                        .addTracks(filesArr, titlesArr, descriptionsArr, trackTypesArr)
                                        .build();
                            }
                        }
                    }
                    // Checking cancellation before success discards a playlist built by an
                    // expander that was cancelled meanwhile.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before broadcasting so receivers that call getPlaylist get
                            // the expanded playlist.
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // When set, the status moves on from EXPANDED to SAVING and then SAVED or
                        // ERROR_SAVING, with a second broadcast after the EXPANDED one.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // Reached when no playlist was loaded or set, so the error names neither a
                    // file nor a playlist.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread for each start, before the intent is queued, so a cancel acts
        // while onHandleIntent is still working on an earlier request.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (store != null) {
                    store.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        // The CANCEL intent still reaches the queue; onHandleIntent does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }

    private Playlist loadPlaylist(String filename, long maxAgeInMillisecs) {
        Playlist playlist = null;
        store = new PlaylistStore();
        if (store != null) {
            try {
                // Captured before loading so the read time does not add to the file's age.
                final long currentTimeInMillisecs = System.currentTimeMillis();
                store.load(this, filename);
                // A cancelled store that has not failed sets no status here; LOADING stays until
                // onHandleIntent sees store.isCancelled() and records CANCELLED_LOADING.
                if (!store.isCancelled() && !store.hasFailed()) {
                    final long ageInMillisecs = currentTimeInMillisecs - store.timestamp;
                    // Example: max age 86400000 ms and a timestamp 90000000 ms old give an age
                    // above the limit, so STALE; a future timestamp makes the age negative, also
                    // STALE.
                    if (maxAgeInMillisecs > 0 && (ageInMillisecs < 0 || ageInMillisecs > maxAgeInMillisecs)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = store.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (store.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException fnfe) {
                // Must precede the IOException catch because FileNotFoundException is its
                // subclass; otherwise NOT_FOUND could not be reported.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Saves the playlist to the specified file; updates shared preferences with status; and broadcasts save results
     *
     * @param playlist The playlist to save
     * @param filename The file to save to
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // Any of a null playlist, null filename or empty filename skips the save and ends in
        // ERROR_SAVING below.
        if (playlist != null && !(filename == null) && !"".equals(filename)) {
            // Repeated here since the expand path arrives with the status at EXPANDED.
            setStatus(PlaylistStatus.SAVING);
            // Putting the new task in the store field lets ACTION_CANCEL reach this save.
            store = new PlaylistStore(playlist);
            if (store == null) {
                return;
            }
            try {
                store.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                Intent intent = new Intent();
                intent.setAction(BROADCAST_PLAYLIST_SAVED);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(intent);
                // This early return is the only way past the error report; a caught IOException
                // falls through to it, other exceptions propagate.
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Updating the field first means a broadcast built right after carries the new status.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        final SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("STATUS", newStatus.name());
                // commit is synchronous, so any getStatus call after this returns sees the new
                // value.
                editor.commit();
            }
        }
    }

    /**
     * Uses the status field for EXTRA_STATUS, so setStatus with the failure status must run before
     * this.
     */
    private void broadcastError(final String filename, final String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Audio48853_PlaylistManager.EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(Audio48853_PlaylistManager.EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(Audio48853_PlaylistManager.EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(intent);
    }
}
