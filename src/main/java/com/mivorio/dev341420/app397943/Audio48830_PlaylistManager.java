/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * and reports each outcome through broadcasts. The playlist being worked on lives in a static
 * field shared by every instance and by callers of the static accessors. LOAD and a successful
 * EXPAND replace it, while EXPAND and SAVE read it, so a LOAD or a setCurrentPlaylist call has to
 * come first. Each step records a PlaylistStatus in a field and in private shared preferences, so
 * other components can poll it through readStatus and the is* helpers. A CANCEL request is acted
 * on in onStartCommand on the main thread; the worker checks the resulting flags once its load or
 * expansion step returns.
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
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audio48830_PlaylistManager extends IntentService {

    /**
     * Shared by all instances and threads; volatile so that a playlist set on the worker thread is
     * visible to callers reading it from other threads.
     */
    private static volatile Playlist currentPlaylist;
    /**
     * The latest expander and store are replaced per request and kept in fields so onStartCommand
     * and onDestroy, which run on the main thread, can cancel whatever the worker thread is using.
     */
    private volatile PlaylistExpander expander;
    private volatile PlaylistStore playlistStore;
    /**
     * Mirror of the last value written by setStatus; broadcastError and the NOT_LOADED broadcast
     * read it, so setStatus must run before either of them.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set to true only by a CANCEL request in onStartCommand, and read by the worker thread in
     * onHandleIntent.
     */
    private volatile boolean cancelled;


    public Audio48830_PlaylistManager() {
        // The name passed to super labels the worker thread that runs onHandleIntent.
        super("Audio48830_PlaylistManager");
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Load a playlist from the supplied filename if it is not older than the supplied number of milliseconds
     * (any age is accepted if maxAge is not positive).
     * @param filename the filename
     * @param maxAge the maximum age in milliseconds
     * @return the playlist, or null if it could not be loaded or is stale
     */
    private Playlist loadPlaylist(String filename, long maxAge) {
        Playlist playlist = null;
        playlistStore = new PlaylistStore();
        if (playlistStore != null) {
            try {
                // The clock is read before load, so the time spent reading the file does not count
                // toward the playlist's age.
                long currentTime = System.currentTimeMillis();
                playlistStore.load(this, filename);
                // A cancelled load leaves the status at LOADING and returns null, for the caller
                // to report; a load that failed without throwing is ERROR_LOADING.
                if (playlistStore.isCancelled())
                    ;
                else if (playlistStore.hasFailed())
                    setStatus(PlaylistStatus.ERROR_LOADING);
                else {
                    long loaded = playlistStore.timestamp;
                    long age = currentTime - loaded;
                    // Example with maxAge 5,000: a current time of 10,000 and a timestamp of 4,000
                    // give an age of 6,000, so the status is STALE and null is returned. A
                    // timestamp later than the current time gives a negative age and is also
                    // STALE.
                    if (maxAge > 0 && (age < 0 || age > maxAge)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        // Only a fresh playlist is converted and returned; every other branch
                        // leaves playlist null and records the reason in the status.
                        playlist = playlistStore.toPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
            }
            catch (FileNotFoundException e) {
                // A missing file gets its own NOT_FOUND status, distinct from read errors. This
                // catch must stay ahead of the IOException one because FileNotFoundException is a
                // subclass of IOException.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        // Uses the same preference file and key that setStatus writes. It can be opened from any
        // context, so other components can poll the service's progress.
        SharedPreferences prefs = context.getSharedPreferences("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            String key = "STATUS";
            // With no stored key the result stays UNKNOWN. A stored name that is not a
            // PlaylistStatus constant makes valueOf throw IllegalArgumentException.
            if (prefs.contains(key)) {
                String status = prefs.getString(key, PlaylistStatus.UNKNOWN.name());
                result = PlaylistStatus.valueOf(status);
            }
        }
        return result;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        boolean saved = true;
        // A null playlist, or a null or empty filename, skips the store entirely and goes straight
        // to ERROR_SAVING below.
        if (playlist == null
                || filename == null || "".equals(filename)) {
            saved = false;
        }
        else {
            setStatus(PlaylistStatus.SAVING);
            // Kept in the field like a loading store, but onDestroy leaves it untouched while the
            // status is SAVING.
            playlistStore = new PlaylistStore(playlist);
            if (playlistStore != null) {
                try {
                    playlistStore.save(this, filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
            }
            else
                return;
            if (saved) {
                setStatus(PlaylistStatus.SAVED);
                // Notify potentially waiting activities of saved playlist:
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.broadcast.PLAYLIST_SAVED");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
                sendBroadcast(broadcastIntent);
            }
        }
        // Both the rejected-input path and an IOException end here. The error broadcast carries
        // ERROR_SAVING because the status is set first.
        if (!saved) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("STATUS", status.name());
                // commit writes to storage before returning, on whichever thread called setStatus.
                editor.commit();
            }
        }
    }

    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.broadcast.ERROR");
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Reports the current status field, so each caller sets the failure status first. The
        // filename and playlist id are added only when they are non-null.
        broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
        if (filename != null)
            broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
        if (playlistId != null)
            broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        sendBroadcast(broadcastIntent);
    }

    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        // EXPANDING counts here and also in isSaving, because an EXPAND request can end with a
        // save.
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // While the status is SAVING the store is not touched; otherwise a store that is still
        // pending or running is marked CANCELLED.
        if (status != PlaylistStatus.SAVING) {
            if (playlistStore != null
                    && (playlistStore.isPending() || playlistStore.isRunning())) {
                playlistStore.state = TaskState.CANCELLED;
            }
        }
        // The expander is cancelled whatever the status, as long as it has not finished.
        if (expander != null
                && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * @param intent The value passed to {@link
     *               android.content.Context#startService(android.content.Intent)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.action.LOAD".equals(action)) {
                Playlist playlist = null;
                // LOADING is recorded before the filename is checked, so even a rejected request
                // briefly shows as loading.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
                // Without the extra, maxAge defaults to 1000*60*60*24 = 86,400,000 ms, one day.
                // Passing zero or a negative value accepts any age.
                final long maxAge = intent.getLongExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", 1000 * 60 * 60 * 24);
                if (filename != null && !"".equals(filename)) {
                    playlist = loadPlaylist(filename, maxAge);
                    // Any of the three cancel signals turns the result into CANCELLED_LOADING,
                    // even if loadPlaylist returned a playlist.
                    if (cancelled
                            || (playlistStore != null && playlistStore.isCancelled())
                            || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            if (playlist != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.broadcast.PLAYLIST_LOADED");
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The loaded playlist becomes the shared current playlist before
                                // the broadcast goes out, so receivers can fetch it through
                                // getCurrentPlaylist.
                                setCurrentPlaylist(playlist);
                                broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status here is whatever loadPlaylist last set, such as STALE,
                            // NOT_FOUND or ERROR_LOADING, which tells receivers why nothing was
                            // loaded.
                            broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.STATUS", status.name());
                            broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", filename);
                            sendBroadcast(broadcastIntent);
                        }
                    }
                } else {
                    // A null or empty filename is an error and never reaches the store.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if ("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.action.EXPAND".equals(action)) {
                Playlist expandedPlaylist = null;
                setStatus(PlaylistStatus.EXPANDING);
                // This local shadows the static field. EXPAND works on whatever playlist a prior
                // LOAD or setCurrentPlaylist left there.
                Playlist currentPlaylist = getCurrentPlaylist();
                String errorPlaylistId = null;
                if (currentPlaylist != null) {
                    // Captured up front so that every later error broadcast can name the playlist.
                    errorPlaylistId = currentPlaylist.getId();
                    // A missing resource id defaults to 0, which names no array, so the expansion
                    // then fails with ERROR_EXPANDING.
                    int filesResId = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    // The same FILENAME extra that LOAD uses names the file to save to after
                    // expanding.
                    String expandedFilename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
                    boolean saveAfterExpanding = false;
                    // An empty filename disables saving. A missing one (null) still lets
                    // SAVE_AFTER_EXPANDING through, and savePlaylist then reports ERROR_SAVING.
                    if (!"".equals(expandedFilename)) {
                        saveAfterExpanding = intent.getBooleanExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                    }
                    // A CANCEL that arrived before this point ends the request before any resource
                    // arrays are read.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, currentPlaylist.getId());
                        return;
                    }
                    else if (currentPlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null && filesResId != 0 && titlesResId != 0
                                && descriptionsResId != 0 && trackTypesResId != 0) {
                            // The expander starts from the current playlist's id and title. The
                            // chain copies its type, description, image and link, then adds tracks
                            // from the four arrays. Storing it in the field first lets
                            // onStartCommand cancel it during the build.
                            expander = new PlaylistExpander(currentPlaylist.getId(), currentPlaylist.getTitle());
                            if (expander != null) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                expandedPlaylist = expander
                                        .setType(currentPlaylist.getType())
                                        .setDescription(currentPlaylist.getDescription())
                                        .setImage(currentPlaylist.getImage())
                                        .setLink(currentPlaylist.getLink())
                                        .addTracks(files, titles, descriptions, trackTypes)
                                        .build();
                            }
                        }
                    }
                    // A cancel that landed during the build takes precedence over any playlist the
                    // build returned.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, errorPlaylistId);
                    }
                    else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            // Notify potentially waiting activities of the expanded playlist:
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The expanded playlist replaces the shared current one before
                            // receivers are told its id.
                            setCurrentPlaylist(expandedPlaylist);
                            broadcastIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.getId());
                            sendBroadcast(broadcastIntent);
                        }
                        // Saving runs after the EXPANDED broadcast and moves the status on to
                        // SAVING, then to SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, expandedFilename);
                        }
                    }
                    else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        // Notify potentially waiting activities of the error:
                        broadcastError(null, errorPlaylistId);
                    }
                }
                else {
                    // With no current playlist there is no id to report, so the error carries
                    // neither a filename nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.action.SAVE".equals(action)) {
                // SAVING is set here as well as inside savePlaylist, so a request rejected for a
                // null playlist or filename still passes through SAVING before ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                final Playlist playlist = getCurrentPlaylist();
                final String filename = intent.getStringExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME");
                savePlaylist(playlist, filename);
            } else if ("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.action.CANCEL".equals(action)) {
                // CANCEL was handled in onStartCommand as soon as it arrived, so nothing is left
                // to do when the queued copy reaches this point.
                ;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancel requests take effect immediately instead of waiting in the work queue.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.mivorio.dev341420.app397943.Audio48830.PlaylistManager.action.CANCEL".equals(action)) {
                // Runs on the main thread while the worker may be in the middle of a request; the
                // worker sees the flag once its current step returns.
                cancelled = true;
                if (playlistStore != null) {
                    // The store is marked CANCELLED whatever the status, including during a save,
                    // unlike in onDestroy.
                    playlistStore.state = TaskState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // stopSelf leads to onDestroy, which cancels an expander that is still pending or
                // running.
                stopSelf();
            }
        }
        // The super call still queues the intent, so CANCEL also reaches onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

}
