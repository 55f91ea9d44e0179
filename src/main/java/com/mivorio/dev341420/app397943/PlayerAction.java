/*
 * Each constant pairs a flag saying whether the call counts as the last action with the set of
 * player states in which the call is permitted. Callers ask isAllowedIn before making the call and
 * isTracked to decide whether to record it.
 */
package com.mivorio.dev341420.app397943;

import static com.mivorio.dev341420.app397943.PlayerState2.*;

import java.util.EnumSet;

/**
 * A MediaPlayer call PlayerController checks before making it, with the player states that allow
 * it (MediaPlayer's valid-state table). Queries are not tracked as the last action.
 */
enum PlayerAction {
    /**
     * NONE permits every state and is untracked, so checking it never blocks anything.
     */
    NONE(false, IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED),
    SET_DATA_SOURCE(true, IDLE),
    SET_VOLUME(true, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
    SET_LOOPING(true, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
    /**
     * After STOP the player must be prepared again, because START does not list STOPPED.
     */
    PREPARE(true, INITIALIZED, STOPPED),
    START(true, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
    PAUSE(true, STARTED, PAUSED),
    STOP(true, PREPARED, STARTED, STOPPED, PAUSED, PLAYBACK_COMPLETED),
    SEEK_TO(true, PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED),
    RESET(true, IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED),
    RELEASE(true, IDLE, ERROR, INITIALIZED, PREPARING, PREPARED, STARTED, STOPPED, PLAYBACK_COMPLETED, PAUSED),
    IS_PLAYING(false, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
    GET_CURRENT_POSITION(false, IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED),
    GET_DURATION(false, PREPARED, STARTED, PAUSED, STOPPED, PLAYBACK_COMPLETED);

    private final boolean tracked;
    private final EnumSet<PlayerState2> allowed;

    /**
     * EnumSet.of needs at least one element, so every constant permits at least one state.
     */
    PlayerAction(boolean tracked, PlayerState2 first, PlayerState2... rest) {
        this.tracked = tracked;
        this.allowed = EnumSet.of(first, rest);
    }

    boolean isTracked() {
        return tracked;
    }

    boolean isAllowedIn(PlayerState2 state) {
        return allowed.contains(state);
    }
}
