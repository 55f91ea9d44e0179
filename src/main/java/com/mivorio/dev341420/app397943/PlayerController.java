/*
 * Wraps a MediaPlayer with its own state machine that follows the platform lifecycle. Most
 * operations first record themselves through recordAction, then check isActionAllowed against the
 * current PlayerState2 and throw IllegalStateException when the state forbids them, before calling
 * the player and moving on with setState. The relays installed in the constructor update the state
 * from player callbacks and then forward to the package-visible listener fields. For remote
 * streams, basePosition and startedAt let getCurrentPosition estimate progress while the player
 * reports 0. The expected order is setDataSource in IDLE, prepareAsync, then start, pause, seek or
 * stop; reset returns to IDLE, while recreate and release replace or free the player.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaPlayer;

import java.io.FileDescriptor;
import java.io.IOException;

public final class PlayerController {
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private PlaybackCallback callback;
    private MediaPlayer.OnCompletionListener completionHandler;
    MediaPlayer.OnCompletionListener completionListener;
    /**
     * Wall-clock ms at which a stream last started, or was seeked while STARTED; 0 while it is not
     * running. It is only maintained while streaming is true.
     */
    long startedAt;
    /**
     * Stream position in ms reached before startedAt; pause adds the time played since then.
     */
    private long basePosition;
    /**
     * Volatile, like state, so a read from another thread sees the latest write.
     */
    volatile PlayerAction lastAction;
    private MediaPlayer.OnErrorListener errorHandler;
    MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedHandler;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private StateListener stateListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    MediaPlayer.OnInfoListener infoListener;
    PlayerHolder holder;
    MediaPlayer player;
    volatile PlayerState2 state;
    /**
     * True only for a PATH_OR_URL source with an http, https or rtsp scheme; getCurrentPosition
     * clears it once the player reports a real position.
     */
    boolean streaming;
    DataSourceType dataSourceType = DataSourceType.NONE;
    /**
     * Holds the path only for PATH_OR_URL sources; the FileDescriptor overload leaves it
     * unchanged.
     */
    String dataSource = "";

    PlayerController() {
        // The relays are made once and reused by recreate, so each MediaPlayer this controller
        // owns reports into the same controller.
        this.preparedHandler = new PreparedRelay(this);
        this.lastAction = PlayerAction.NONE;
        this.completionHandler = new CompletionRelay(this);
        this.errorHandler = new ErrorRelay(this);
        this.player = new MediaPlayer();
        this.state = PlayerState2.IDLE;
        this.dataSourceType = DataSourceType.NONE;
        this.dataSource = "";
        this.player.setOnPreparedListener(this.preparedHandler);
        this.player.setOnCompletionListener(this.completionHandler);
        this.player.setOnErrorListener(this.errorHandler);
    }

    private boolean isPreparing() {
        return this.state == PlayerState2.PREPARING;
    }

    public final void recreate() {
        if (isPreparing()) {
            // While PREPARING, the old player is handed to PlayerReleaser on a new thread, so this
            // call does not wait on that release.
            new Thread(new PlayerReleaser(this.player)).start();
        } else if (this.player != null) {
            this.player.release();
        }
        this.player = new MediaPlayer();
        setState(PlayerState2.IDLE);
        this.lastAction = PlayerAction.NONE;
        if (this.callback != null) {
            PlaybackCallback callback = this.callback;
        }
        this.dataSourceType = DataSourceType.NONE;
        this.dataSource = "";
        // The new player gets the same three relays as in the constructor; the other listeners are
        // reattached only when they are non-null, since a fresh MediaPlayer has none.
        this.player.setOnPreparedListener(this.preparedHandler);
        this.player.setOnCompletionListener(this.completionHandler);
        this.player.setOnErrorListener(this.errorHandler);
        if (this.bufferingUpdateListener != null) {
            this.player.setOnBufferingUpdateListener(this.bufferingUpdateListener);
        }
        if (this.infoListener != null) {
            this.player.setOnInfoListener(this.infoListener);
        }
        if (this.seekCompleteListener != null) {
            this.player.setOnSeekCompleteListener(this.seekCompleteListener);
        }
        if (this.videoSizeChangedListener != null) {
            this.player.setOnVideoSizeChangedListener(this.videoSizeChangedListener);
        }
    }

    public final void setVolume(float leftVolume, float rightVolume) {
        // The action is recorded before the state check, so even a rejected call can become
        // lastAction; the same order holds in the other operations.
        recordAction(PlayerAction.SET_VOLUME);
        if (!isActionAllowed(PlayerAction.SET_VOLUME)) {
            throw new IllegalStateException();
        }
        this.player.setVolume(leftVolume, rightVolume);
    }

    public final void seekTo(int position) {
        recordAction(PlayerAction.SEEK_TO);
        if (!isActionAllowed(PlayerAction.SEEK_TO)) {
            throw new IllegalStateException();
        }
        this.player.seekTo(position);
        // For a stream the seek target becomes the new base, and startedAt restarts only while
        // STARTED: seekTo(30000) while PAUSED makes the estimate 30000 until start is called.
        if (this.streaming) {
            this.basePosition = position;
            if (this.state == PlayerState2.STARTED) {
                this.startedAt = System.currentTimeMillis();
            } else {
                this.startedAt = 0;
            }
        }
    }

    final void recordAction(PlayerAction action) {
        // Only tracked actions overwrite lastAction.
        if (action.isTracked()) {
            this.lastAction = action;
        }
        if (this.callback != null) {
            PlaybackCallback callback = this.callback;
        }
    }

    final void setState(PlayerState2 playerState) {
        // Setting the state it already holds changes nothing.
        if (playerState != this.state) {
            if (this.stateListener != null) {
                StateListener stateListener = this.stateListener;
            }
            this.state = playerState;
        }
    }

    public final synchronized void release() {
        // This must be read before setState(RELEASING) overwrites the state; read afterwards it
        // would never see PREPARING and would always release on this thread.
        boolean preparing = isPreparing();
        recordAction(PlayerAction.RELEASE);
        setState(PlayerState2.RELEASING);
        if (preparing) {
            new Thread(new PlayerReleaser(this.player)).start();
        } else {
            this.player.release();
        }
        setState(PlayerState2.RELEASED);
        // The controller now has no player; recreate still works afterwards because it skips the
        // release when player is null.
        this.player = null;
    }

    public final void setDataSource(String path) throws IOException {
        recordAction(PlayerAction.SET_DATA_SOURCE);
        // Only allowed in IDLE, so a controller that was used before needs reset or recreate
        // first.
        if (this.state != PlayerState2.IDLE) {
            throw new IllegalStateException();
        }
        try {
            this.player.setDataSource(path);
            this.dataSourceType = DataSourceType.PATH_OR_URL;
            this.dataSource = path;
            setState(PlayerState2.INITIALIZED);
            this.streaming = isRemoteUrl();
        } catch (IllegalArgumentException e) {
            // Each failure from the player leaves the controller in ERROR before rethrowing, so
            // later calls see the failed state.
            setState(PlayerState2.ERROR);
            throw e;
        } catch (IllegalStateException e) {
            setState(PlayerState2.ERROR);
            throw e;
        } catch (IOException e) {
            setState(PlayerState2.ERROR);
            throw e;
        }
    }

    /** An asset or other open file; never a remote stream. */
    public final void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        recordAction(PlayerAction.SET_DATA_SOURCE);
        if (this.state != PlayerState2.IDLE) {
            throw new IllegalStateException();
        }
        try {
            this.player.setDataSource(fd, offset, length);
            this.dataSourceType = DataSourceType.FILE_DESCRIPTOR;
            this.streaming = false;
            setState(PlayerState2.INITIALIZED);
        } catch (IOException | RuntimeException e) {
            setState(PlayerState2.ERROR);
            throw e;
        }
    }

    /** PreparedRelay moves the state on to PREPARED. */
    public final void prepareAsync() {
        recordAction(PlayerAction.PREPARE);
        if (!isActionAllowed(PlayerAction.PREPARE)) {
            throw new IllegalStateException();
        }
        this.player.prepareAsync();
        // While PREPARING, release and recreate free the player on a separate thread.
        setState(PlayerState2.PREPARING);
    }

    public final void start() {
        recordAction(PlayerAction.START);
        if (!isActionAllowed(PlayerAction.START)) {
            throw new IllegalStateException();
        }
        this.player.start();
        // The elapsed-time estimate of a stream runs from here until pause or seek.
        if (this.streaming) {
            this.startedAt = System.currentTimeMillis();
        }
        setState(PlayerState2.STARTED);
    }

    public final void stop() {
        recordAction(PlayerAction.STOP);
        if (!isActionAllowed(PlayerAction.STOP)) {
            throw new IllegalStateException();
        }
        this.player.stop();
        // Stopping discards the stream estimate, so a later start counts from 0 again.
        if (this.streaming) {
            this.startedAt = 0;
            this.basePosition = 0;
        }
        setState(PlayerState2.STOPPED);
    }

    /** -1 when the state disallows the query or the length is unknown, as for a live stream. */
    public final int getDuration() {
        recordAction(PlayerAction.GET_DURATION);
        return isActionAllowed(PlayerAction.GET_DURATION) ? this.player.getDuration() : -1;
    }

    public final void setLooping(boolean looping) {
        recordAction(PlayerAction.SET_LOOPING);
        if (!isActionAllowed(PlayerAction.SET_LOOPING)) {
            throw new IllegalStateException();
        }
        this.player.setLooping(looping);
    }

    public final boolean isActive() {
        // isPlaying is checked first and itself records IS_PLAYING; STARTED counts only while the
        // player also reports that it is playing.
        return isPlaying() || isPaused() || this.state == PlayerState2.INITIALIZED || this.state == PlayerState2.PREPARING || this.state == PlayerState2.PREPARED || this.state == PlayerState2.PLAYBACK_COMPLETED;
    }

    public final boolean isActionAllowed(PlayerAction action) {
        return action.isAllowedIn(this.state);
    }

    public final boolean isRemoteUrl() {
        if (isActive() && this.dataSourceType == DataSourceType.PATH_OR_URL) {
            String source = this.dataSource;
            if (source != null && ((source.length() > 4 && "http:".equalsIgnoreCase(source.substring(0, 5))) || ((source.length() > 5 && "https:".equalsIgnoreCase(source.substring(0, 6))) || (source.length() > 4 && "rtsp:".equalsIgnoreCase(source.substring(0, 5)))))) {
                return true;
            }
        }
        return false;
    }

    public final boolean isPlaying() {
        recordAction(PlayerAction.IS_PLAYING);
        return isActionAllowed(PlayerAction.IS_PLAYING) && this.player.isPlaying();
    }

    public final boolean isPaused() {
        return this.state == PlayerState2.PAUSED;
    }

    public final void pause() {
        recordAction(PlayerAction.PAUSE);
        if (!isActionAllowed(PlayerAction.PAUSE)) {
            throw new IllegalStateException();
        }
        this.player.pause();
        // Started at t=10000 ms with basePosition 5000 and paused at t=12000, basePosition becomes
        // 7000 and startedAt 0.
        if (this.streaming && this.startedAt > 0) {
            this.basePosition += System.currentTimeMillis() - this.startedAt;
            this.startedAt = 0;
        }
        setState(PlayerState2.PAUSED);
    }

    public final void reset() {
        // No state check here; reset is attempted from whatever state the controller is in.
        recordAction(PlayerAction.RESET);
        this.player.reset();
        if (this.streaming) {
            this.startedAt = 0;
            this.basePosition = 0;
        }
        setState(PlayerState2.IDLE);
    }

    public final int getCurrentPosition() {
        recordAction(PlayerAction.GET_CURRENT_POSITION);
        int currentPosition;
        if (isActionAllowed(PlayerAction.GET_CURRENT_POSITION)) {
            if (this.streaming) {
                currentPosition = this.player.getCurrentPosition();
                if (currentPosition == 0) {
                    // Streams may report 0; estimate from the tracked position and play time
                    if (this.basePosition > 0 || this.startedAt > 0) {
                        // With basePosition 7000 and startedAt 2000 ms ago, the estimate is 9000.
                        long estimate = this.basePosition;
                        if (this.startedAt > 0) {
                            estimate += System.currentTimeMillis() - this.startedAt;
                        }
                        currentPosition = (int) estimate;
                    }
                } else {
                    // A nonzero report means the player tracks the stream itself, so the estimate
                    // is dropped and streaming stays off until the next setDataSource.
                    this.basePosition = 0;
                    this.startedAt = 0;
                    this.streaming = false;
                }
            } else {
                currentPosition = this.player.getCurrentPosition();
            }
        } else {
            // A disallowed state yields 0 instead of throwing.
            currentPosition = 0;
        }
        return currentPosition;
    }
}
