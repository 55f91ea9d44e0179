/*
 * Drives a single player from start intents and the shared playlist. The playlist decides which
 * index plays. playTrack is the single place that loads a source (asset, cached file or URI) and
 * prepares it asynchronously, and onPrepared starts playback. Every state change goes through
 * setState, which pushes the state into the playlist and broadcasts it. The cache service is bound
 * in onCreate and unbound in onDestroy, and may be null until connected; a non-asset track then
 * plays from its URI.
 */
package com.mivorio.dev341420.app397943;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.File;

/**
 * Plays the playlist a screen hands over (the screen keeps sharing the instance) through one
 * PlayerController. Screens bind it, send it PLAY, PAUSE, STOP, PREVIOUS and NEXT intents, and
 * follow it by the broadcasts below. The getters of its volatile state (playlist, item, state,
 * streaming) may be called off the main thread.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Package-visible so screens can put an index into PLAY intents; a missing extra reads as -1.
     */
    static final String EXTRA_TRACK_INDEX = "com.mivorio.dev341420.app397943.extra.TRACK_INDEX";
    /**
     * Full names are prefix plus suffix, e.g. ACTION + "PLAY"; receivers and senders must build
     * the exact same string.
     */
    private static final String ACTION = "com.mivorio.dev341420.app397943.audio.action.";
    private static final String BROADCAST = "com.mivorio.dev341420.app397943.broadcast.";
    private static final String EXTRA = "com.mivorio.dev341420.app397943.extra.";

    /**
     * Package-visible. playTrack and stop call recreate on the controller it holds rather than
     * replacing the holder.
     */
    PlayerHolder holder;
    private volatile Playlist playlist;
    private volatile AudioItem currentItem;
    /** The list currentItem was opened from: screens share asset names, each in its own folder. */
    private Playlist currentList;
    /**
     * Starts as "", so an error before any track shows an empty title in its message.
     */
    private volatile String nowPlayingText = "";
    /**
     * Starts Stopped, so needsPlaylist is true until the first track is loaded.
     */
    private volatile PlayerState state = PlayerState.Stopped;
    /**
     * Set in playTrack only after the data source is chosen, and kept from the last track after a
     * stop.
     */
    private volatile boolean streaming;
    /** Used while the service has no playlist; otherwise the playlist's own mode rules. */
    private RepeatMode repeatMode = RepeatMode.OFF;
    private boolean pending, playbackOptions;
    /** The screens' download cache: a track it holds a downloaded file for plays from that file. */
    private volatile AudioCacheService cache;
    /**
     * Callbacks run on the main thread; playTrack reads the volatile field once into a local, so a
     * disconnect mid-load cannot null it between checks.
     */
    private final ServiceConnection cacheConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Assumes the cache service returns a ServiceBinder from onBind.
            cache = (AudioCacheService) ((ServiceBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            cache = null;
        }
    };

    @Override
    public void onCreate() {
        PlayerController controller = new PlayerController();
        holder = new PlayerHolder(controller);
        controller.preparedListener = this;
        controller.completionListener = this;
        controller.errorListener = this;
        controller.seekCompleteListener = this;
        // Binding is asynchronous, so cache stays null for the first moments; BIND_AUTO_CREATE
        // starts the cache service if needed.
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a binder exposing this same instance.
        return new ServiceBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true asks the system to call onRebind for later binds instead of onBind.
        return true;
    }

    @Override
    public void onDestroy() {
        // The cache binding is dropped before the player is released, so no later playTrack can
        // follow.
        unbindService(cacheConnection);
        holder.controller.release();
    }

    /** START only starts the service. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // A null or unknown action matches none of the branches, since the comparisons call equals
        // on the known strings.
        if (getPlayAction().equals(action)) {
            play(intent.getIntExtra(EXTRA_TRACK_INDEX, -1));
        } else if (getPauseAction().equals(action)) {
            // Only a playing track pauses; Paused, Preparing and Stopped ignore PAUSE.
            if (state == PlayerState.Playing) {
                holder.controller.pause();
                setState(PlayerState.Paused);
            }
        } else if (getStopAction().equals(action)) {
            stop();
            // stopSelf ends the started state; while screens stay bound the service keeps running.
            stopSelf();
        } else if (getPreviousAction().equals(action) || getNextAction().equals(action)) {
            // The volatile field is read once, so a concurrent setPlaylist cannot swap lists
            // mid-step.
            Playlist list = playlist;
            if (list != null) {
                int index = list.getCurrentIndex();
                if (getNextAction().equals(action)) {
                    list.moveNext(PlaylistAdvance.MANUAL);
                } else {
                    list.movePrevious();
                }
                // If moving leaves the index unchanged, nothing restarts; the current track keeps
                // playing.
                if (list.getCurrentIndex() != index) {
                    playTrack(list.getCurrentIndex());
                }
            }
        }
        return START_NOT_STICKY;
    }

    /** -1 is the playlist's current track (the first when none); the paused current track resumes. */
    private void play(int index) {
        Playlist list = playlist;
        if (list == null) {
            return;
        }
        if (index == -1) {
            // For example, a current index of -1 becomes 0.
            index = Math.max(list.getCurrentIndex(), 0);
        }
        AudioItem item = list.getItem(index);
        if (item == null) {
            return;
        }
        // All three must hold. The same item (URI, title, kind) from the same list in Playing or
        // Preparing returns untouched, and in Paused it resumes; otherwise the track reloads.
        if (item.isSameAs(currentItem) && list.matches(currentList) && state != PlayerState.Stopped) {
            if (state == PlayerState.Paused) {
                holder.controller.start();
                setState(PlayerState.Playing);
            }
            return;
        }
        playTrack(index);
    }

    private void playTrack(int index) {
        Playlist list = playlist;
        AudioItem item = list.getItem(index);
        // The index and fields are updated before the broadcasts, so receivers that query the
        // service see the new track.
        list.setCurrentIndex(index);
        currentItem = item;
        currentList = list;
        nowPlayingText = item.getTitle();
        broadcast(new Intent(BROADCAST + "NOW_PLAYING_TEXT_CHANGED").putExtra(EXTRA + "NOW_PLAYING_TEXT", nowPlayingText));
        broadcast(new Intent(BROADCAST + "TRACK_CHANGED"));
        PlayerController controller = holder.controller;
        // Every track gets a fresh player, so no source or state carries over from the last one.
        controller.recreate();
        try {
            if (item.isAsset()) {
                String folder = list.getFolder();
                // A null or empty folder uses the URI as the asset path; otherwise folder "x" and
                // URI "y.ogg" open "x/y.ogg".
                try (AssetFileDescriptor afd = getAssets().openFd(folder == null || folder.length() == 0
                        ? item.getUri() : folder + "/" + item.getUri())) {
                    // The offset and length select the asset inside the descriptor;
                    // try-with-resources closes it after setDataSource has it.
                    controller.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                }
            } else {
                AudioCacheService cached = cache;
                // A path is used only when the cache is bound and reports the URI cached;
                // otherwise it is "".
                String path = cached != null && cached.isCached(item.getUri()) ? cached.getFilePath(item.getUri()) : "";
                // The file must also exist, so a cached entry whose file is gone plays from the
                // URI instead.
                controller.setDataSource(path.length() > 0 && new File(path).exists() ? path : item.getUri());
            }
            streaming = controller.isRemoteUrl();
            controller.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            fail();
            return;
        }
        setState(PlayerState.Preparing);
    }

    private void stop() {
        PlayerController controller = holder.controller;
        // If stop is not allowed, the else branch recreates the player instead.
        if (controller.isActionAllowed(PlayerAction.STOP)) {
            controller.stop();
        } else {
            // Preparing (or failed): a new player, so no late onPrepared starts playing.
            controller.recreate();
        }
        setState(PlayerState.Stopped);
    }

    private void fail() {
        // Stopping first means STATE_CHANGED Stopped goes out before ERROR, and the message uses
        // the failed track's title.
        stop();
        broadcast(new Intent(BROADCAST + "ERROR").putExtra(EXTRA + "ERROR_MESSAGE",
                getString(R.string.unable_to_play, nowPlayingText)));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        holder.controller.start();
        setState(PlayerState.Playing);
    }

    /** Moves on as the playlist's repeat mode and play order say; stops after the last track when repeat is off. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Playlist list = playlist;
        if (list != null) {
            int index = list.getCurrentIndex();
            list.moveNext(PlaylistAdvance.AUTOMATIC);
            // Moving to a new valid index plays it. The same index plays again only when repeat is
            // not OFF. An invalid index, or the same index with repeat OFF, stops.
            if (list.isValidIndex(list.getCurrentIndex())
                    && (list.getCurrentIndex() != index || list.getRepeatMode() != RepeatMode.OFF)) {
                playTrack(list.getCurrentIndex());
                return;
            }
        }
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        fail();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        broadcast(new Intent(BROADCAST + "POSITION_CHANGED").putExtra(EXTRA + "SEEK_POSITION", getPosition()));
    }

    private void setState(PlayerState newState) {
        // The state is stored first, so the playlist and receivers see the new value. The extra
        // carries the enum name, e.g. "Paused".
        state = newState;
        notifyPlaylistChanged();
        broadcast(new Intent(BROADCAST + "STATE_CHANGED").putExtra(EXTRA + "STATE", newState.name()));
    }

    private void broadcast(Intent intent) {
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(intent);
    }

    public Playlist getPlaylist() { return playlist; }
    /**
     * This does not push the state; the screen calls notifyPlaylistChanged afterwards for that.
     */
    public void setPlaylist(Playlist playlist) { this.playlist = playlist; }

    /** The screen changed or replaced the shared playlist: it takes the player state again. */
    public void notifyPlaylistChanged() {
        Playlist list = playlist;
        if (list != null) {
            list.setPlayerState(state);
        }
    }

    public AudioItem getCurrentItem() { return currentItem; }
    public String getNowPlayingText() { return nowPlayingText; }
    public PlayerState getState() { return state; }
    public boolean isPlaying() { return state == PlayerState.Playing; }
    public boolean isPaused() { return state == PlayerState.Paused; }
    public boolean needsPlaylist() { return state == PlayerState.Stopped; }
    /**
     * Preparing does not count, so position and duration read -1 until onPrepared.
     */
    public boolean hasCurrentTrack() { return state == PlayerState.Playing || state == PlayerState.Paused; }
    /** True when the current track plays from a remote URL. */
    public boolean isStreaming() { return streaming; }

    /** Milliseconds, -1 when unknown. */
    public int getPosition() {
        return hasCurrentTrack() ? holder.controller.getCurrentPosition() : -1;
    }

    public int getDuration() {
        return hasCurrentTrack() ? holder.controller.getDuration() : -1;
    }

    /** Ignored where the player cannot seek (stopped, preparing). */
    public void seekTo(int position) {
        if (holder.controller.isActionAllowed(PlayerAction.SEEK_TO)) {
            holder.controller.seekTo(position);
        }
    }

    public RepeatMode getRepeatMode() {
        Playlist list = playlist;
        // With no playlist, the mode last set on the service is returned.
        return list != null ? list.getRepeatMode() : repeatMode;
    }

    public void setRepeatMode(RepeatMode repeatMode) {
        // Kept in the field as well, so the mode survives while no playlist is set.
        this.repeatMode = repeatMode;
        Playlist list = playlist;
        if (list != null) {
            list.setRepeatMode(repeatMode);
        }
    }

    public PlayOrder getPlayOrder() {
        Playlist list = playlist;
        // SEQUENTIAL while there is no playlist.
        return list != null ? list.getPlayOrder() : PlayOrder.SEQUENTIAL;
    }

    /** Flags the screens set; their meaning is not known, so they are only kept. */
    public void setPending(boolean pending) { this.pending = pending; }
    public void setPlaybackOptions(boolean playbackOptions) { this.playbackOptions = playbackOptions; }

    /**
     * onStartCommand compares incoming actions against these same getters.
     */
    public String getPlayAction() { return ACTION + "PLAY"; }
    public String getPauseAction() { return ACTION + "PAUSE"; }
    public String getStopAction() { return ACTION + "STOP"; }
    public String getPreviousAction() { return ACTION + "PREVIOUS"; }
    public String getNextAction() { return ACTION + "NEXT"; }
}
