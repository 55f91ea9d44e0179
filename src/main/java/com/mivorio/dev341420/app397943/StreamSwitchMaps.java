/*
 * Holds lookup tables from enum ordinals to case numbers starting at 1, one table each for play
 * order, playlist error status, player state and repeat mode. Constants that are not listed keep
 * 0. Every assignment catches NoSuchFieldError, so a constant missing at run time leaves its slot
 * at 0 rather than breaking class initialization.
 */
package com.mivorio.dev341420.app397943;

@SuppressWarnings("unused")
final class StreamSwitchMaps
{
    /**
     * One slot per constant via values().length; for example, Paused maps to 4 in playerStateMap
     * and an unlisted constant maps to 0.
     */
    static final int[] playOrderMap = new int[PlayOrder.values().length];
    static final int[] playlistErrorMap;
    static final int[] playerStateMap;
    static final int[] repeatModeMap;

    static
    {
        try { playOrderMap[PlayOrder.SEQUENTIAL.ordinal()]             = 1; } catch (NoSuchFieldError e) { }
        try { playOrderMap[PlayOrder.SHUFFLE.ordinal()]                = 2; } catch (NoSuchFieldError e) { }
        playlistErrorMap = new int[PlaylistStatus.values().length];
        try { playlistErrorMap[PlaylistStatus.ERROR_SAVING.ordinal()]    = 1; } catch (NoSuchFieldError e) { }
        try { playlistErrorMap[PlaylistStatus.ERROR_LOADING.ordinal()]   = 2; } catch (NoSuchFieldError e) { }
        try { playlistErrorMap[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3; } catch (NoSuchFieldError e) { }
        playerStateMap = new int[PlayerState.values().length];
        try { playerStateMap[PlayerState.Preparing.ordinal()]           = 1; } catch (NoSuchFieldError e) { }
        try { playerStateMap[PlayerState.Stopped.ordinal()]             = 2; } catch (NoSuchFieldError e) { }
        try { playerStateMap[PlayerState.Playing.ordinal()]             = 3; } catch (NoSuchFieldError e) { }
        try { playerStateMap[PlayerState.Paused.ordinal()]              = 4; } catch (NoSuchFieldError e) { }
        repeatModeMap = new int[RepeatMode.values().length];
        try { repeatModeMap[RepeatMode.OFF.ordinal()]                   = 1; } catch (NoSuchFieldError e) { }
        try { repeatModeMap[RepeatMode.ONE_TRACK.ordinal()]             = 2; } catch (NoSuchFieldError e) { }
        try { repeatModeMap[RepeatMode.ALL_TRACKS.ordinal()]            = 3; } catch (NoSuchFieldError e) { }
    }
}
