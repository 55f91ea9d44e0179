/*
 * Holds four int tables that translate the ordinals of PlayOrder, PlaylistStatus, PlayerState and
 * RepeatMode into fixed case numbers starting at 1, filled once in the static initializer. Each
 * table has one slot per constant of its enum. The constants named below receive 1, 2, 3 and so on
 * in the order written, and any other slot stays 0. Each store sits in its own NoSuchFieldError
 * catch, so a named constant absent from the enum at run time leaves its slot 0 and the rest still
 * load.
 */
package com.mivorio.dev341420.app397943;

final class SwitchMapHolder
{
    /**
     * This table is sized at its declaration and the other three just before their entries are
     * stored; as filled below, PlayerState.Paused maps to 4 and RepeatMode.OFF to 1.
     */
    static final int PLAY_ORDER_TABLE[] = new int[PlayOrder.values().length];
    static final int PLAYLIST_RESULT_TABLE[];
    static final int PLAYBACK_STATE_TABLE[];
    static final int REPEAT_MODE_TABLE[];

    static 
    {
        try
        {
            PLAY_ORDER_TABLE[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            PLAY_ORDER_TABLE[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        PLAYLIST_RESULT_TABLE = new int[PlaylistStatus.values().length];
        try
        {
            PLAYLIST_RESULT_TABLE[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            PLAYLIST_RESULT_TABLE[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            PLAYLIST_RESULT_TABLE[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        PLAYBACK_STATE_TABLE = new int[PlayerState.values().length];
        try
        {
            PLAYBACK_STATE_TABLE[PlayerState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            PLAYBACK_STATE_TABLE[PlayerState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
        try
        {
            PLAYBACK_STATE_TABLE[PlayerState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror7) { }
        try
        {
            PLAYBACK_STATE_TABLE[PlayerState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror8) { }
        REPEAT_MODE_TABLE = new int[RepeatMode.values().length];
        try
        {
            REPEAT_MODE_TABLE[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror9) { }
        try
        {
            REPEAT_MODE_TABLE[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror10) { }
        try
        {
            REPEAT_MODE_TABLE[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror11) { }
    }
}
