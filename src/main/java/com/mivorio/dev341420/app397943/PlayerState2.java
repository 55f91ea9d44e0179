/*
 * Lifecycle states PlayerController tracks for its MediaPlayer; IDLE is the initial one.
 */
package com.mivorio.dev341420.app397943;

public enum PlayerState2 {
    IDLE,
    ERROR,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    STOPPED,
    PLAYBACK_COMPLETED,
    PAUSED,
    RELEASING,
    RELEASED
}
