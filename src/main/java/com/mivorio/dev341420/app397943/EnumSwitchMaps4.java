/*
 * Static lookup tables that turn enum constants into small case numbers. Each array is indexed by
 * a constant's ordinal and holds 1 to 4 for the mapped constants and 0 for any other. The tables
 * are filled once in the static initializer, when the class is first used, and the class holds no
 * other state.
 */
package com.mivorio.dev341420.app397943;

final class EnumSwitchMaps4
{

    /**
     * Despite its name, this array is sized and indexed by PlayOrder ordinals: SEQUENTIAL maps to
     * 1 and SHUFFLE to 2.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode = new int[PlayOrder.values().length];
    /**
     * Indexed by PlaylistStatus ordinals: ERROR_SAVING is 1, ERROR_LOADING is 2, ERROR_EXPANDING
     * is 3, and every other status stays 0.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$ErrorType;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode;

    static
    {
        // Each assignment has its own try. Referring to a constant that is absent from the loaded
        // enum throws NoSuchFieldError; catching it leaves that slot at 0 and lets the remaining
        // entries fill in.
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        $SwitchMap$com$mivorio$dev341420$app397943$ErrorType = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ErrorType[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ErrorType[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ErrorType[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        // Preparing maps to 1, Stopped to 2, Playing to 3, Paused to 4. For example, if Paused has
        // ordinal 3, then slot 3 holds 4.
        $SwitchMap$com$mivorio$dev341420$app397943$PlayerState = new int[PlayerState.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
        // OFF maps to 1, ONE_TRACK to 2, ALL_TRACKS to 3.
        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
    }

    EnumSwitchMaps4()
    {
    }
}
